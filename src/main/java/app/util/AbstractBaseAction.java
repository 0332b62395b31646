/*
 * Abstract base whose constructor calls its superclass with null and 0.
 */
package app.util;

public abstract class AbstractBaseAction extends l9.b_2 implements ActionInterface {
    public static final int FLAGS = 0;

    protected AbstractBaseAction() {
        super(null, 0);
    }
}
