/*
 * Captures the large argument sets for three card-content composables and, given a CardScope,
 * Composer and Integer, passes them on: kind 0 to MinHestScreenKt.bucketSheet, kind 1 to
 * BarcodeScanKt.barcodeScanSheet, kind 2 to PostsKt.postCardContent. Each constructor sets its own
 * kind and spreads its parameters over the same fields. The matching invoke branch casts them back
 * and passes them in that constructor's parameter order, followed by the three invoke arguments.
 * scope, store and the primary-to-quinary MutableState fields keep their types across kinds.
 */
package no.dranefen.stallen.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.CoroutineScope;
import layout.CardScope;
import runtime.MutableFlag;
import snapshots.StockKind;

import java.time.ZoneId;
import java.util.List;

import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FarmUser;
import no.dranefen.stallen.Meal;
import no.dranefen.stallen.Post;

// The Object fields are shared by the three variants; kind tells which set of values they hold.
public final class MinHestScreenLambda implements Function3 {
    public final int kind;
    public final Object payload;
    public final Object extraA;
    public final Object extraB;
    public final Object extraC;
    public final CoroutineScope scope;
    public final Object extraD;
    public final FarmStore store;
    public final Object extraE;
    public final Object extraF;
    /**
     * Holds a String for kinds 0 and 1 but a MutableState for kind 2.
     */
    public final Object text;
    public final Object extraG;
    public final MutableState primary;
    public final MutableState secondary;
    public final MutableState tertiary;
    public final MutableState quaternary;
    public final MutableState quinary;
    public final Object extraH;
    /**
     * Kind 0: the lists, drafts, user, content, title, StockKind and Meal fill the Object fields.
     * edit, detail, start, end and place fill primary, secondary, tertiary, quaternary and
     * quinary, and bucketSheet receives them in those parameters' positions.
     */
    public MinHestScreenLambda(List horses, List stock, List posts, RecipeDraft draft, CoroutineScope scope, FarmStore store, FarmUser user, Function0 content, String title, MutableState edit, StockKind kind, RecipeDraft report, MutableState detail, Meal meal, MutableState start, MutableState end, MutableState place) {
        this.kind = 0;
        this.payload = horses;
        this.extraA = stock;
        this.extraB = posts;
        this.extraC = draft;
        this.scope = scope;
        this.store = store;
        this.extraD = user;
        this.extraE = content;
        this.text = title;
        this.primary = edit;
        this.extraF = kind;
        this.extraG = report;
        this.secondary = detail;
        this.extraH = meal;
        this.tertiary = start;
        this.quaternary = end;
        this.quinary = place;
    }
    /**
     * Kind 1: detail through instructor map to primary through quinary. keyboard, bundle, kind,
     * title2, next, text, slot, cursor and addScreen go to payload, extraB, extraA, extraC,
     * extraG, extraD, extraE, extraF and extraH, and case 1 passes them on in that order.
     */
    public MinHestScreenLambda(CoroutineScope scope, FarmStore store, String activity, MutableState detail, MutableState title, MutableState karma, MutableState vela, MutableState instructor, MutableState keyboard, MutableState bundle, MutableState kind, MutableState title2, MutableState next, MutableState text, MutableState slot, MutableState cursor, MutableFlag addScreen) {
        this.kind = 1;
        this.scope = scope;
        this.store = store;
        this.text = activity;
        this.primary = detail;
        this.secondary = title;
        this.tertiary = karma;
        this.quaternary = vela;
        this.quinary = instructor;
        this.payload = keyboard;
        this.extraB = bundle;
        this.extraA = kind;
        this.extraC = title2;
        this.extraG = next;
        this.extraD = text;
        this.extraE = slot;
        this.extraF = cursor;
        this.extraH = addScreen;
    }
    /**
     * Kind 2: comments through report fill primary through quinary. text, index, age2, post2,
     * text2, age3 and locationPermissions go to extraA, extraC, extraG, extraD, text, extraF and
     * extraH; extraD holds a MutableFlag here.
     */
    public MinHestScreenLambda(Post post, CoroutineScope scope, ZoneId format, FarmStore store, Function0 content, MutableState comments, MutableState age, MutableState replies, MutableState likes, MutableState report, MutableState text, MutableState index, MutableState age2, MutableFlag post2, MutableState text2, MutableState age3, MutableState locationPermissions) {
        this.kind = 2;
        this.payload = post;
        this.scope = scope;
        this.extraB = format;
        this.store = store;
        this.extraE = content;
        this.primary = comments;
        this.secondary = age;
        this.tertiary = replies;
        this.quaternary = likes;
        this.quinary = report;
        this.extraA = text;
        this.extraC = index;
        this.extraG = age2;
        this.extraD = post2;
        this.text = text2;
        this.extraF = age3;
        this.extraH = locationPermissions;
    }
    @Override
    public Object invoke(Object first, Object second, Object third) {
        switch (kind) {
            case 0: {
                List horses = (List) payload;
                List posts = (List) extraB;
                RecipeDraft inactive = (RecipeDraft) extraC;
                FarmUser students = (FarmUser) extraD;
                Function0 keyboard = (Function0) extraE;
                String thumbnail = (String) text;
                StockKind post = (StockKind) extraF;
                RecipeDraft location = (RecipeDraft) extraG;
                Meal authorId = (Meal) extraH;
                CardScope scope = (CardScope) first;
                Composer comments = (Composer) second;
                int age = (Integer) third;
                // The stock list in extraA is cast inline. The local scope is the CardScope, so
                // the captured CoroutineScope is passed as this.scope.
                return MinHestScreenKt.bucketSheet(horses, (List) extraA, posts, inactive, this.scope, store, students, keyboard, thumbnail, primary, post, location, secondary, authorId, tertiary, quaternary, quinary, scope, comments, age);
            }
            case 1: {
                String age = (String) text;
                MutableState format = (MutableState) payload;
                MutableState posts = (MutableState) extraB;
                MutableState draft = (MutableState) extraA;
                MutableState user = (MutableState) extraC;
                MutableState loading = (MutableState) extraG;
                MutableState store = (MutableState) extraD;
                MutableState status = (MutableState) extraE;
                MutableState text = (MutableState) extraF;
                MutableFlag eyes = (MutableFlag) extraH;
                CardScope id = (CardScope) first;
                Composer comments = (Composer) second;
                int age2 = (Integer) third;
                // Locals named store and text shadow fields, so the captured FarmStore is read as
                // this.store. The captured activity string is the local age.
                return BarcodeScanKt.barcodeScanSheet(scope, this.store, age, primary, secondary, tertiary, quaternary, quinary, format, posts, draft, user, loading, store, status, text, eyes, id, comments, age2);
            }
            default: {
                Post post = (Post) payload;
                ZoneId format = (ZoneId) extraB;
                Function0 posts = (Function0) extraE;
                MutableState draft = (MutableState) extraA;
                MutableState user = (MutableState) extraC;
                MutableState loading = (MutableState) extraG;
                MutableFlag store = (MutableFlag) extraD;
                MutableState status = (MutableState) text;
                MutableState text = (MutableState) extraF;
                MutableState likes = (MutableState) extraH;
                CardScope eyes = (CardScope) first;
                Composer comments = (Composer) second;
                int age = (Integer) third;
                // The local text holds extraF, while the text field's MutableState is the local
                // status, passed just before it.
                return PostsKt.postCardContent(post, this.scope, format, this.store, posts, primary, secondary, tertiary, quaternary, quinary, draft, user, loading, store, status, text, likes, eyes, comments, age);
            }
        }
    }
}
