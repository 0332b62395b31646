/*
 * Holds four values of the same type and forwards a single argument with them to either an admin
 * settings save or a login field toggle. Variant also decides how the argument is read.
 */
package no.dranefen.stallen.ui;

public final class FourStateForwarder implements cc.c_2 {
    public final int variant;
    public final i2.e1_2 first;
    public final i2.e1_2 second;
    public final i2.e1_2 third;
    public final i2.e1_2 fourth;

    public FourStateForwarder(i2.e1_2 first, i2.e1_2 second, i2.e1_2 third, i2.e1_2 fourth, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (variant) {
            case 0: {
                i2.e1_2 fourth = this.fourth;
                // Variant 0 expects a String, so a Boolean argument here throws
                // ClassCastException.
                String text = (String) arg;
                return AdminPagesKt.farmSettingsSave(first, second, third, fourth, text);
            }
            default: {
                // Every other variant expects a Boolean and unboxes it, so a null argument throws
                // NullPointerException.
                boolean value = ((Boolean) arg).booleanValue();
                return LoginScreenKt.setFieldEnabled(first, second, third, fourth, value);
            }
        }
    }
}
