/*
 * Provides the bodies of three-argument lambdas, most of them composable. The integer kind picks
 * one of four branches. Three of them run inside composition, with p2 as the composer: they read
 * remembered slots in a fixed order and rebuild a slot's value only when it is empty or its inputs
 * changed. Kinds 0 and 2 wrap their work in a replaceable group and return a Modifier. The last
 * branch is not composable: it resolves a typeface for a span style and sets it on a Spannable.
 */
package app.compose.lambdas

import android.graphics.Typeface
import android.text.Spannable
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import animation.AnimatedValue
import cache.ResultNode
import callbacks.CoroutineLambda
import coroutines.CoroutineScope
import font.FontFamilyResolver
import font.FontWeight
import font.TypefaceResult
import functions.BinaryFunction
import functions.NullaryFunction
import functions.TernaryFunction
import functions.UnaryFunction
import geometry.Offset
import holders.ContextHolder
import input.PointerInput
import interaction.InteractionSource
import items.ItemCollector
import items.RenderTarget
import no.dranefen.stallen.DispatchFunction
import paragraph.FontResolvingContext
import pointer.InteractionPointerHandler
import runtime.ComposeState
import runtime.ComposerCompanion
import runtime.ComposerImpl
import runtime.ComposerKt
import runtime.State
import spans.TypefaceSpan
import style.SpanStyle
import ui.Modifier
import ui.ModifierCompanion

/**
 * Three-argument lambda whose body is chosen by [kind].
 */
@Suppress("UNCHECKED_CAST")
class MultiLambda private constructor(
	val kind: Int,
	val target: base.Function<*>?,
	val secondary: Any?
) : TernaryFunction<Any?, Any?, Any?, Any?> {

	/**
	 * Takes the arguments in a different order than the constructor below; both only reorder them
	 * into the private constructor.
	 */
	constructor(target: UnaryFunction<Any?, Any?>?, secondary: Any?, kind: Int) : this(kind, target, secondary)

	constructor(secondary: Any?, target: base.Function<*>?, kind: Int) : this(kind, target, secondary)

	override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
		return when (kind) {
			// Each rememberedValue call reads the next slot, so the order of remember steps must
			// stay the same across compositions. The group start here must be matched by the
			// endReplaceableGroup below.
			0 -> {
				val calculation = secondary as NullaryFunction<Any?>
				val drawWith = target as UnaryFunction<Any?, Any?>
				val composer = p2 as ComposerImpl
				composer.startReplaceableGroup(759876635)
				var value = composer.rememberedValue()
				val empty = ComposerCompanion.Empty
				if (value === empty) {
					value = ComposerKt.derivedStateOf(calculation)
					composer.updateRememberedValue(value)
				}
				val layoutState = value as State
				var remembered = composer.rememberedValue()
				if (remembered === empty) {
					// The animation starts at the current derived offset.
					val initial = Offset((layoutState.value as Offset).packedValue)
					val converter = OffsetAnimationSpec.converter
					val threshold = Offset(OffsetAnimationSpec.visibilityThreshold)
					remembered = AnimatedValue(initial, converter, threshold, 8)
					composer.updateRememberedValue(remembered)
				}
				val cacheProperties = remembered as AnimatedValue
				// Builds a new effect lambda when the animated value instance changes, so the
				// effect always drives the current animation.
				val changed = composer.changedInstance(cacheProperties)
				var update = composer.rememberedValue()
				if (changed || update === empty) {
					update = CoroutineLambda(layoutState, cacheProperties, null, 1)
					composer.updateRememberedValue(update)
				}
				ComposerKt.effect(update as BinaryFunction<Any?, Any?, Any?>, composer, Unit)
				val animationState = cacheProperties.state
				val stateChanged = composer.changed(animationState)
				var last = composer.rememberedValue()
				if (stateChanged || last === empty) {
					// The drawWith function receives a lambda over the animation state, not a
					// snapshot of the offset.
					last = ValueLambda(animationState, 0)
					composer.updateRememberedValue(last)
				}
				val modifier = drawWith.invoke(last as NullaryFunction<Any?>) as Modifier
				composer.endReplaceableGroup(false)
				modifier
			}
			1 -> {
				val content = target as UnaryFunction<Any?, Any?>
				val renderTarget = secondary as RenderTarget
				val composer = p2 as ComposerImpl
				val flags = p3 as Int
				// The composer decides from the flags whether to run; if it skips, the group is
				// closed with skipToGroupEnd.
				val invoke = (flags and 0x11) != 16
				if (composer.shouldExecute(flags and 1, invoke)) {
					var value = composer.rememberedValue()
					if (value === ComposerCompanion.Empty) {
						value = ItemCollector()
						composer.updateRememberedValue(value)
					}
					// The collector is kept across compositions and cleared before the content
					// refills it, so items from the previous pass are not rendered twice.
					val collector = value as ItemCollector
					collector.items.clear()
					content.invoke(collector)
					collector.render(renderTarget, composer, 0)
				} else {
					composer.skipToGroupEnd()
				}
				Unit
			}
			2 -> {
				val callback = target as UnaryFunction<Any?, Any?>
				val interactionSource = secondary as InteractionSource
				val composer = p2 as ComposerImpl
				// Remembers a coroutine scope, a nullable state, and the latest callback before
				// building anything that uses them.
				composer.startReplaceableGroup(-102778667)
				var scope = composer.rememberedValue()
				val empty = ComposerCompanion.Empty
				if (scope === empty) {
					scope = ComposerKt.rememberCoroutineScope(composer)
					composer.updateRememberedValue(scope)
				}
				val coroutineScope = scope as CoroutineScope
				var active = composer.rememberedValue()
				if (active === empty) {
					active = ComposerKt.mutableStateOf(null)
					composer.updateRememberedValue(active)
				}
				val cacheActive = active as ComposeState
				val currentCallback = ComposerKt.rememberUpdatedState(callback, composer)
				val sourceChanged = composer.changed(interactionSource)
				var rememberedValue = composer.rememberedValue()
				if (sourceChanged || rememberedValue === empty) {
					// Rebuilt only when the interaction source changes, and used as a disposable
					// effect keyed on that source.
					rememberedValue = DispatchFunction(7, cacheActive, interactionSource)
					composer.updateRememberedValue(rememberedValue)
				}
				ComposerKt.disposableEffect(interactionSource, rememberedValue as UnaryFunction<Any?, Any?>, composer)
				// Uses a non-short-circuit or, so all three changed checks run each time and the
				// composer's change tracking stays in step.
				val inputsChanged = composer.changedInstance(coroutineScope) or
					composer.changed(interactionSource) or
					composer.changed(currentCallback)
				rememberedValue = composer.rememberedValue()
				if (inputsChanged || rememberedValue === empty) {
					rememberedValue = InteractionPointerHandler(coroutineScope, cacheActive, interactionSource, currentCallback)
					composer.updateRememberedValue(rememberedValue)
				}
				val pointerInput = PointerInput.pointerInput(
					ModifierCompanion.Default,
					interactionSource,
					rememberedValue as PointerInputEventHandler
				)
				composer.endReplaceableGroup(false)
				pointerInput
			}
			else -> {
				val spannable = secondary as Spannable
				val holder = target as ContextHolder
				val style = p1 as SpanStyle
				val start = p2 as Int
				val end = p3 as Int
				val fontFamily = style.fontFamily
				// Missing style fields fall back to the default weight and fixed integers before
				// the family resolver is called.
				val fontWeight = style.fontWeight ?: FontWeight.Default
				val fontStyle = style.fontStyle?.value ?: 0
				val fontSynthesis = style.fontSynthesis?.value ?: 65535
				val context = holder.context as FontResolvingContext
				val result = (context.fontFamilyResolver as FontFamilyResolver)
					.resolve(fontFamily, fontWeight, fontStyle, fontSynthesis)
				val typeface: Typeface
				// A result that is not a TypefaceResult is pushed onto the context's
				// resolvedTypefaces chain, linked to the previous head, and its value is used as
				// the typeface.
				if (result !is TypefaceResult) {
					val previous = context.resolvedTypefaces
					val node = ResultNode(result, previous)
					context.resolvedTypefaces = node
					typeface = node.value as Typeface
				} else {
					typeface = result.value as Typeface
				}
				// The span covers start to end of the Spannable.
				spannable.setSpan(TypefaceSpan(1, typeface), start, end, 33)
				Unit
			}
		}
	}
}
