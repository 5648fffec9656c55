/*
 * Turns three drawables into one background that switches with the button's state: index 0 is
 * normal, 1 focused and 2 pressed. WallHeaderView uses it for its exchange button; the view
 * subclass only passes its context on.
 */
package com.lanvivia.wall.header;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

public final class ButtonBackgroundView extends View {

    public ButtonBackgroundView(Context context) {
        super(context);
    }
    
    public static StateListDrawable createStateDrawable(Drawable[] drawables)
    {
        final StateListDrawable background = new StateListDrawable();
        
        final Drawable normal = drawables[0];
        final Drawable focus = drawables[1];
        final Drawable pressed = drawables[2];
        
        // A StateListDrawable uses the first entry that matches, so pressed has to come before the
        // plain enabled entry. EMPTY_STATE_SET goes last because it matches every state.
        background.addState(View.PRESSED_ENABLED_STATE_SET, pressed);
        background.addState(View.ENABLED_FOCUSED_STATE_SET, focus);
        background.addState(View.ENABLED_STATE_SET, normal);
        background.addState(View.FOCUSED_STATE_SET, focus);
        background.addState(View.EMPTY_STATE_SET, normal);
        
        return background;
    }
}
