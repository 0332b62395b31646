/*
 * Runs a held callback with a held user when invoked without arguments. Kind picks one of six
 * handlers, 0 through 4 by case and anything else through the last, and the handler's return value
 * is passed back unchanged.
 */
package no.dranefen.stallen.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import no.dranefen.stallen.FarmUser;

/**
 * Merged no-argument lambda that hands a held user to a callback.
 */
public final class UserRouter implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final FarmUser user;

    public UserRouter(Function1 callback, FarmUser user, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.user = user;
    }

    @Override public Object invoke() {
        switch (kind) {
            case 0: return ChatScreenKt.userChatClick(callback, user);
            case 1: return DutyFormsKt.selectPerson(callback, user);
            case 2: return HesterScreenKt.invokeFeedBoxes(callback, user);
            case 3: return HesterScreenKt.invokeAwayRow(callback, user);
            case 4: return MuckBoardKt.selectHorse(callback, user);
            // Kind 5 and every unlisted value reach this handler.
            default: return MuckBoardKt.pressSelfHorse(callback, user);
        }
    }
}
