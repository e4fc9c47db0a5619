/*
 * Opens another explorer window instead of a base viewer window, keeping the base action's
 * localized name key.
 */
package com.quadevel.jimage.explorer.actions;

import com.quadevel.jimage.explorer.Vizi;
import com.quadevel.jimage.viewer.context.Context;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

public class NewWindow extends com.quadevel.jimage.viewer.actions.NewWindow {

    public NewWindow(Context context) {
        super(context);
    }

    @Override
    public void setValues()  {
        putValue(NAME, context.getLanguageSupport().localizeString("com.quadevel.jimage.viewer.actions.newwindow.text")); // NOI18N
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // An empty argument array means the new window starts without an image and with Vizi's
        // explorer context.
        SwingUtilities.invokeLater(new Vizi(new String[0]));
    }
}
