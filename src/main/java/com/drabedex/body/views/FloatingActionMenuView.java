/*
 * Builds a speed-dial style floating button whose extra actions sit in a container of inflated
 * item rows. The constructor inflates the layout, hides the container and wires the main button.
 * With no items a tap does nothing, with one it fires that item, and otherwise it toggles the
 * container through setMenuVisibility and animateVisibility. addItem appends a row and routes its
 * button taps through MenuItem to an OnMenuItemClickListener, while clear empties both the rows
 * and the items list together.
 */
package com.drabedex.body.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import com.drabedex.body.ui.R;
import com.drabedex.view.VisibilityListener;

public class FloatingActionMenuView extends FrameLayout
{
  public final MenuParts           menuViews;
  /**
   * Kept in step with the rows in container, since addItem and clear change both, and the main
   * button's tap behaviour depends on its size.
   */
  public final ArrayList<MenuItem> items = new ArrayList<>();

  public FloatingActionMenuView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.view_floating_action_menu, this);

    menuViews = new MenuParts();
    menuViews.container = findViewById(R.id.fab_menu_container);
    menuViews.fab       = findViewById(R.id.fab_menu_button);

    // The menu starts closed, so the first tap with two or more items opens it.
    menuViews.container.setVisibility(View.GONE);

    menuViews.fab.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // A single item is triggered directly, otherwise the menu is toggled
        if(!items.isEmpty())
        {
          if(items.size() == 1)
            items.get(0).onClick(v);
          else
            setMenuVisibility(menuViews.container.getVisibility() == GONE);
        }
      }
    });
  }

  public final MenuItem addItem(String title)
  {
    View addButton = LayoutInflater.from(getContext())
                                   .inflate(R.layout.view_floating_action_menu_item, null);

    // Rows are appended, so items appear in the order they were added.
    menuViews.container.addView(addButton);

    MenuItem item = new MenuItem();
    item.view = addButton;

    TextView           txt  = addButton.findViewById(R.id.fab_menu_item_text);
    FloatingActionButton fab = addButton.findViewById(R.id.fab_menu_item_button);
    // The MenuItem itself is the click listener, so a tap reaches whatever listener is set on it
    // later; without one the tap does nothing.
    fab.setOnClickListener(item);
    txt.setText(title);

    items.add(item);
    return item;
  }

  /**
   * Removes every item; the menu is rebuilt with addItem.
   */
  public void clear()
  {
    menuViews.container.removeAllViews();
    items.clear();
  }

  public void setMenuVisibility(boolean visible)
  {
    if(visible)
      animateVisibility(VISIBLE, menuViews.container);
    else
      animateVisibility(GONE, menuViews.container);
  }

  public boolean isMenuVisible()
  {
    return menuViews.container.getVisibility() == VISIBLE;
  }

  public boolean isFabShown()
  {
    return menuViews.fab.getVisibility() == VISIBLE;
  }

  /**
   * Shows the button (the list scrolled up).
   */
  public void show()
  {
    menuViews.fab.show();
  }

  /**
   * Hides the button and closes an open menu (the list scrolled down).
   */
  public void hide()
  {
    if (isMenuVisible())
      setMenuVisibility(false);
    menuViews.fab.hide();
  }

  /**
   * Treats any value other than VISIBLE (0) as a hide: it fades alpha to 0 and leaves the final
   * visibility to VisibilityListener. A show sets alpha to 0, makes the view visible at once and
   * fades it in to 1.
   */
  public static void animateVisibility(int visibility, final LinearLayout v)
  {
    // Stops any running fade and drops its listener before a new one starts, so two fades do not
    // overlap.
    v.animate().cancel();
    v.animate().setListener(null);

    if(visibility != 0)
    {
      int targetVisibility = visibility;
      v
              .animate()
              .setListener(new VisibilityListener(v, targetVisibility))
              .alpha(0.0F)
              .start();
    }
    else
    {
      v.setAlpha(0.0F);
      v.animate().alpha(1.0F).start();
      v.setVisibility(visibility);
    }
  }

  public final class MenuItem implements OnClickListener
  {
    public View         view;
    public OnMenuItemClickListener listener;

    public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener listener)
    {
      this.listener = listener;
      return this;
    }

    @Override
    public final void onClick(View v)
    {
      if(listener != null)
        listener.onClick(this);
    }
  }

  public interface OnMenuItemClickListener
  {
    void onClick(MenuItem menuItem);
  }

  public interface MenuItemListener
  {
    void onItemClick();
  }

  public final class MenuParts
  {
    public LinearLayout       container;
    public FloatingActionButton fab;
  }
}
