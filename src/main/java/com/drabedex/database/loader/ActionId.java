/*
 * Identifies an action by the owner that issued it and the resolver class behind it; equals and
 * hashCode both use repo and action, so equal ids hash alike and work as map keys.
 */
package com.drabedex.database.loader;

import java.io.Serializable;

public class ActionId implements Serializable {
    public String repo;
    public String action;

    public ActionId() {
    }

    public ActionId(String repo, Class callerClass) {
        this.repo = repo;

        // Keeps only the simple class name: for com.example.FooResolver the last dot is found and
        // FooResolver remains, while a name with no dot gives index -1 plus one, so the whole name
        // is kept.
        try {
            this.action = callerClass.getName().substring(callerClass.getName().lastIndexOf(".") + 1);
        } catch (Exception e) {
            e.printStackTrace();
            this.action = callerClass.getName();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ActionId.class != o.getClass()) return false;

        ActionId actionId = (ActionId) o;

        if (repo != null ? !repo.equals(actionId.repo) : actionId.repo != null) return false;
        if (action != null ? !action.equals(actionId.action) : actionId.action != null)
            return false;

        return true;
    }

    public String getRepo() {
        return repo;
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (repo != null ? repo.hashCode() : 0);
        result = 31 * result + (action != null ? action.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return repo + ":" + action;
    }
}
