/*
 * Captures the long argument lists of three form actions so each can run later as a no-argument
 * call: loading login data, submitting a login step, and saving a new training session. The three
 * constructors fix the selector and fill the same generic fields with different contents, and
 * invoke() casts each field back to what its constructor stored. A field's type therefore depends
 * on the constructor. Reading argW as a state is right for kinds 0 and 1, but wrong for kind 2,
 * where it holds the scope.
 */
package no.dranefen.stallen.ui;

import i2.c1_2;

import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FarmUser;

/** No-argument lambdas for the login form and the training session form. */
public final class TrainingFormLambda implements cc.a_2 {
  public final int kind;

  public final i2.e1_2 stateA;
  public final i2.e1_2 stateB;
  public final FarmStore store;
  public final Object argW;
  public final Object argX;
  public final Object argY;
  public final Object argZ;
  public final Object argA0;
  public final i2.e1_2 stateC;
  public final i2.e1_2 argB0;
  public final i2.e1_2 stateD;
  public final Object argC0;

    /**
     * The focus manager is stored in argC0, and argB0 keeps the last state. invoke() for kind 0
     * passes argC0 back as the third argument to loadLoginData, which restores the parameter order
     * used here.
     */
    public TrainingFormLambda(FarmStore farmStore, i2.e1_2 stateA, b3.l_2 focusManager, i2.e1_2 stateB, i2.e1_2 stateC, i2.e1_2 stateD, i2.e1_2 argW, i2.e1_2 argX, i2.e1_2 argY, i2.e1_2 argZ, i2.e1_2 argA0, i2.e1_2 argB0) {
      this.kind = 0;
      this.store = farmStore;
      this.stateA = stateA;
      this.argC0 = focusManager;
      this.stateB = stateB;
      this.stateC = stateC;
      this.stateD = stateD;
      this.argW = argW;
      this.argX = argX;
      this.argY = argY;
      this.argZ = argZ;
      this.argA0 = argA0;
      this.argB0 = argB0;
  }

    /**
     * Every value except the store is a state here, and they reach submitStep in exactly the
     * constructor order.
     */
    public TrainingFormLambda(FarmStore store, i2.e1_2 stateA, i2.e1_2 stateB, i2.e1_2 stateC, i2.e1_2 stateD, i2.e1_2 argW, i2.e1_2 argX, i2.e1_2 argY, i2.e1_2 argZ, i2.e1_2 argA0, i2.e1_2 argB0, i2.e1_2 argC0) {
      this.kind = 1;
      this.store = store;
      this.stateA = stateA;
      this.stateB = stateB;
      this.stateC = stateC;
      this.stateD = stateD;
      this.argW = argW;
      this.argX = argX;
      this.argY = argY;
      this.argZ = argZ;
      this.argA0 = argA0;
      this.argB0 = argB0;
      this.argC0 = argC0;
  }

    /**
     * In this layout argW holds the scope, argX the user, argY the Double, argZ the String and
     * argA0 the action. None of these fields may be read as states for kind 2.
     */
    public TrainingFormLambda(nc.v_2 scope, i2.e1_2 stateA, i2.e1_2 stateB, FarmStore farmStore, FarmUser farmUser, Double d, String str, cc.a_2 action, i2.e1_2 stateC, c1_2 stateE, i2.e1_2 stateD, c1_2 stateF) {
      this.kind = 2;
      this.argW = scope;
      this.stateA = stateA;
      this.stateB = stateB;
      this.store = farmStore;
      this.argX = farmUser;
      this.argY = d;
      this.argZ = str;
      this.argA0 = action;
      this.stateC = stateC;
      this.argB0 = stateE;
      this.stateD = stateD;
      this.argC0 = stateF;
  }

    @Override
    public final Object invoke() {
        // Each constructor sets its own selector, so the default branch runs only for instances
        // built by the third constructor. Only that constructor stores the values
        // newSessionSaveAction expects.
        switch (this.kind) {
            case 0:
                return LoginScreenKt.loadLoginData(
                        this.store, this.stateA, (b3.l_2) this.argC0, this.stateB, this.stateC, this.stateD,
                        (i2.e1_2) this.argW, (i2.e1_2) this.argX, (i2.e1_2) this.argY,
                        (i2.e1_2) this.argZ, (i2.e1_2) this.argA0, this.argB0);
            case 1:
                return LoginScreenKt.submitStep(this.store, this.stateA, this.stateB, this.stateC,
                        this.stateD, (i2.e1_2) this.argW, (i2.e1_2) this.argX,
                        (i2.e1_2) this.argY, (i2.e1_2) this.argZ, (i2.e1_2) this.argA0,
                        this.argB0, (i2.e1_2) this.argC0);
            default:
                return TrainingSectionKt.newSessionSaveAction(
                        (nc.v_2) this.argW, this.stateA, this.stateB, this.store,
                        (FarmUser) this.argX, (Double) this.argY, (String) this.argZ,
                        (cc.a_2) this.argA0, this.stateC, (c1_2) this.argB0,
                        this.stateD, (c1_2) this.argC0);
        }
  }
}
