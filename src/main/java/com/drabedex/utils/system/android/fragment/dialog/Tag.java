/*
 * Tags form a doubly linked chain in which each link knows its root, its parent and its single
 * child; the constructors build it top-down. getPath joins the names from root with "/", and
 * equals and hashCode both use it, so two separately built chains with the same names are equal.
 * Every field is serializable, so storing one link in fragment arguments carries the whole chain
 * with it.
 */
package com.drabedex.utils.system.android.fragment.dialog;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

/**
 * One link of the path from the activity's root manager down to the holder that showed a fragment
 * or dialog. A result travels from root along child links; each manager or changer hands it one
 * level down until it reaches the holder at the end of the path.
 */
public class Tag implements Serializable, Cloneable
{
    public String name;
    public Tag    root;
    public Tag    parent;
    public Tag    child;

    /**
     * A path of one link.
     */
    public Tag(String name)
    {
        this.name = name;
        // A lone link is its own root.
        this.root = this;
    }

    /**
     * Appends a link named name below parent, which must be the last link of its path.
     */
    public Tag(String name, Tag parent)
    {
        this.name = name;
        this.parent = parent;
        this.root = parent.root;
        // Replaces any existing child of parent, so appending below a link that has one cuts the
        // old child out of the forward chain, while that child still points back.
        parent.child = this;
    }

    /**
     * Copies the path from root down to this link; the copy of this link is returned and has no
     * child.
     */
    @Override
    public Tag clone()
    {
        // Copies the ancestors recursively, leaving the original chain untouched: cloning c in
        // a/b/c gives new a, b and c.
        Tag copy = parent == null ? new Tag(name) : new Tag(name, parent.clone());
        return copy;
    }

    public String getPath()
    {
        // Takes one recursive step per level. A name containing "/" lets different chains share a
        // path: the single link "a/b" equals the chain a, b.
        return parent == null ? name : parent.getPath() + "/" + name;
    }

    /**
     * The tag a holder put in the fragment's arguments, or null.
     */
    public static Tag getFromRagment(Fragment fragment)
    {
        Bundle args = fragment.getArguments();
        // A bundle without the "DialogTag" key gives null.
        return args != null ? (Tag) args.getSerializable("DialogTag") : null;
    }

    /**
     * Links are equal when their paths from root are equal.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        return getPath().equals(((Tag) o).getPath());
    }

    @Override
    public int hashCode()
    {
        // Matches equals because both go through getPath.
        return getPath().hashCode();
    }

    @Override
    public String toString()
    {
        return getPath();
    }
}
