/*
 * Captures three values and a branch number and, on invoke(obj), casts the captured values and the
 * argument to the types one of nine functions expects, then calls it. Two constructors fill the
 * slots differently: the one whose third parameter is an i2.c3_2 stores it in first and shifts the
 * other two into second and third.
 */
package no.dranefen.stallen.ui;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import no.dranefen.stallen.FarmStore;

public final class ScreenEffectLambda implements cc.c_2 {
    public final Object first;
    public final int index;
    public final Object second;
    public final Object third;

    /**
     * When the third argument's static type is i2.c3_2, Java picks this more specific overload;
     * case 5 and the default then read first as that value and pass it after second and third,
     * restoring constructor order.
     */
    public ScreenEffectLambda(Object obj, Object obj2, i2.c3_2 listRowState, int i) {
        this.index = i;
        this.second = obj;
        this.third = obj2;
        this.first = listRowState;
    }

    public ScreenEffectLambda(Object obj, Object obj2, Object obj3, int i) {
        this.index = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (index) {
            case 0:
                // Built through the first constructor, pressInOut receives the third constructor
                // argument first, because that is what first holds.
                return HesterScreenKt$InOutBox$2$1.pressInOut((i2.c3_2) first, (i2.c3_2) second, (i2.c3_2) third, (c3.b_2) obj);
            case 1:
                return OnboardingKt$OwnerGuide$4$1$1.addAddressFields((String) first, (KVMatch) second, (String) third, (dd.t_2) obj);
            case 2:
                return BarcodeScanKt.cameraLifecycleEffect((androidx.lifecycle.v_2) first, (android.content.Context) second, (i2.e1_2) third, (i2.k0_2) obj);
            case 3:
                return BarcodeScanKt.scannerEffect((AtomicBoolean) first, (z9.u_2) second, (android.content.Context) third, (i2.k0_2) obj);
            case 4:
                return GardenScreenKt.horseLazyRowContent((List) first, (FarmStore) second, (i2.e1_2) third, (k1.r_2) obj);
            case 5:
                return HorsePeekKt.dragOffset((i2.e1_2) second, (i2.b1_2) third, (i2.c3_2) first, (t4.c_2) obj);
            case 6:
                return OnboardingKt.notifyStep((cc.c_2) first, (android.content.Context) second, (d.k_2) third, (Boolean) obj);
            case 7:
                return PhoneFieldKt.onPhoneValueChanged((cc.c_2) first, (String) second, (String) third, (String) obj);
            default:
                return TrainingSectionKt.drawSessionTrace((Integer) second, (Integer) third, (i2.c3_2) first, (f3.e_2) obj);
        }
    }
}
