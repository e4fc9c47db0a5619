/*
 * Starts the application on the Swing event thread, choosing between the explorer window and the
 * plain viewer from the first command-line argument. Vizi hands the base viewer an explorer
 * ContextBuilder, so the explorer's actions, panes and properties are used.
 */
package com.quadevel.jimage.explorer;

import com.quadevel.jimage.viewer.JImageView;
import com.quadevel.jimage.viewer.context.ContextBuilder;

import java.util.Arrays;

import javax.swing.SwingUtilities;

public class Vizi extends JImageView {

    public static final String PROPERTIES_FILE = "com/quadevel/jimage/explorer/defaultDictionary";
    public static final String APPLICATION_THUMBNAILDIRECTORY = "ApplicationThumbnailDirectory";

    public Vizi() {
    }

    public Vizi(String[] args) {
        super(args);
    }

    @Override
    protected ContextBuilder createBuilder(String[] args) {
        return new com.quadevel.jimage.explorer.context.ContextBuilder(args);
    }

    public static void main(String[] args) {
        // matches() tests the whole argument, so "-v", "/v", "-view" and "/viewer" pick the plain
        // viewer, while "-vx" or no arguments start Vizi with every argument.
        if (args.length == 0 || !args[0].matches("[\\-/]v(iew(er)?)?")) {
            SwingUtilities.invokeLater(new Vizi(args));
        } else {
            // The viewer switch is dropped: {"-v", "a.jpg"} becomes {"a.jpg"}.
            String[] localArgs = (args.length == 1) ? new String[0] : Arrays.copyOfRange(args, 1, args.length);
            SwingUtilities.invokeLater(new JImageView(localArgs));
        }
    }
}
