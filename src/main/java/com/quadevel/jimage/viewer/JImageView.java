package com.quadevel.jimage.viewer;

import com.quadevel.jimage.viewer.context.ContextBuilder;

/**
 * The plain image viewer: builds a context from the arguments and shows its window.
 */
public class JImageView implements Runnable {

    protected final String[] args;

    public JImageView() {
        this(new String[0]);
    }

    public JImageView(String[] args) {
        this.args = args;
    }

    protected ContextBuilder createBuilder(String[] args) {
        return new ContextBuilder(args);
    }

    public void run() {
        createBuilder(args).build().getWindow().setVisible(true);
    }
}
