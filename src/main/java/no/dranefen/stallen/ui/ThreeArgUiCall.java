/*
 * Holds three states, so a card-section callback taking a card scope, composer and change mask can
 * render either the farm settings section or the training panel.
 */
package no.dranefen.stallen.ui;

// Each variant forwards the captured states to a different UI function.
public final class ThreeArgUiCall implements cc.TernaryFunction {
    public final int variant;
    public final i2.ComposeState firstState;
    public final i2.ComposeState secondState;
    public final i2.ComposeState thirdState;

    /**
     * The variant is not checked. 0 selects farmSettingsSection and every other value selects
     * renderTrainingPanel, and both receive the three states in constructor order.
     */
    public ThreeArgUiCall(i2.ComposeState firstState, i2.ComposeState secondState, i2.ComposeState thirdState, int variant) {
        this.variant = variant;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
    }

    @Override
    public final Object invoke(Object cardScope, Object composer, Object changed) {
        switch (this.variant) {
            case 0: {
                return AdminPagesKt.farmSettingsSection(this.firstState, this.secondState, this.thirdState, (i1.CardScope) cardScope, (i2.Composer) composer, (Integer) changed);
            }
        }
        return TrainingSectionKt.renderTrainingPanel(this.firstState, this.secondState, this.thirdState, (i1.CardScope) cardScope, (i2.Composer) composer, (Integer) changed);
    }
}
