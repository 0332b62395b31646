/*
 * Captures a text and a state object and, when invoked, passes both to one of eleven handlers
 * chosen by the selector, returning the handler's result.
 */
package no.dranefen.stallen.ui;

/** No-argument lambdas that apply a captured text to a state. */
public final class StringArgLambda implements cc.a_2 {
    public final int kind;

    public final String text;
    public final i2.e1_2 state;

    /**
     * The constructor takes the text first, but invoke() passes the state first and the text
     * second to every handler. The state arrives through the parameter named function.
     */
    public StringArgLambda(String text, i2.e1_2 function, int kind) {
        this.kind = kind;
        this.text = text;
        this.state = function;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 9 each name a handler, and any other value, for example 10 or -1, runs
        // onSessionNameChanged.
        switch (this.kind) {
            case 0:
                return AdminPagesKt.mealEditorAction(this.state, this.text);
            case 1:
                return AdminPagesKt.setStateText(this.state, this.text);
            case 2:
                return AdminRegisterKt.movementTextField(this.state, this.text);
            case 3:
                return AdminRegisterKt.internalControlNote(this.state, this.text);
            case 4:
                return AdminRegisterKt.movementNoteField(this.state, this.text);
            case 5:
                return HomeScreenKt.addNoteSheetField(this.state, this.text);
            case 6:
                return PostsKt.selectIcon(this.state, this.text);
            case 7:
                return PostsKt.selectColor(this.state, this.text);
            case 8:
                return RideViewsKt.rideSaveNameAction(this.state, this.text);
            case 9:
                return StockScreenKt.kindEditorRename(this.state, this.text);
            default:
                return TrainingSectionKt.onSessionNameChanged(this.state, this.text);
        }
    }
}
