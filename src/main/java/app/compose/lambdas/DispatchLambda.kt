/*
 * Turns a single call into one of 30 small actions, picked by the integer kind given at
 * construction: effect setup and teardown, draw steps, placement, drag and scroll forwarding,
 * semantics, and a few runtime callbacks. Each branch casts target and secondary to the types that
 * branch needs, and in most branches also p1, so a kind paired with the wrong objects fails with a
 * ClassCastException on the first call. Branches that register something return a DisposeLambda
 * built from the same two objects, with its own kind number, so teardown can reach them later.
 * Most other branches return Unit.
 */
package app.compose.lambdas

import android.view.View
import animation.AnimatedValue
import animation.AnimationEntry
import animation.AnimationGroup
import animation.ChildAnimation
import animation.ChildEntry
import animation.ChildRegistry
import animation.DisposeLambda
import animation.GroupCoroutine
import animation.NoOpDisposable
import back.BackHandlerHost
import backpress.CallbackCancellable
import backpress.CallbackRegistration
import callbacks.WrappingLambda
import coroutines.CoroutineBuilders
import coroutines.CoroutineScope
import coroutines.CoroutineStart
import drawcache.CacheDrawScope
import drawing.DrawScope
import events.PositionEvent
import exceptions.Exceptions
import foundation.OffsetNode
import foundation.OffsetProviderNode
import foundation.PositionNode
import foundation.ViewTracker
import functions.NullaryFunction
import functions.UnaryFunction
import geometry.Offset
import geometry.Size
import gestures.DragCallback
import gestures.DragDefaults
import gestures.DragDelta
import gestures.DragHandler
import gestures.DraggableNode
import gestures.ItemRequester
import gestures.Orientation
import gestures.PendingScroll
import gestures.Request
import gestures.ScrollDispatcher
import gestures.ScrollableNode
import graphics.Brush
import graphics.GenericOutline
import graphics.LayerScope
import graphics.LayerScopeImpl
import graphics.Outline
import graphics.Path
import graphics.Shape
import interaction.ExitInteraction
import interaction.InteractionSource
import interaction.StopInteraction
import java.util.concurrent.CancellationException
import layout.Placeable
import layout.PlacementScope
import listeners.ListenerList
import material.ActionLambda
import material.ColorProvider
import material.OffsetHolder
import material.PopupState
import material.ScaleCalculations
import material.ScaleHost
import navigation.BackHandlerEntry
import node.LayoutDrawScope
import observers.ReadObserver
import platform.InputSessionOwner
import platform.SaveableHolder
import platform.SessionRequest
import runtime.ComposeState
import runtime.ReadRecorder
import runtime.RecompositionRunner
import runtime.RunState
import runtime.State
import saveable.SaveableKeys
import saveable.SaveableRegistry
import scopes.ClosableScope
import semantics.Semantics
import semantics.SemanticsKeys
import semantics.SemanticsReceiver
import unit.IntOffset
import values.ValueCallbacks
import values.ValueState

/**
 * One-argument lambda whose body is chosen by [kind].
 */
@Suppress("UNCHECKED_CAST")
class DispatchLambda(
	val kind: Int,
	val target: Any?,
	val secondary: Any?
) : UnaryFunction<Any?, Any?> {

	/**
	 * Fixes kind to 16, the semantics branch, with target as the action and label carried in
	 * secondary.
	 */
	constructor(target: NullaryFunction<Any?>?, label: String?) : this(16, target, label)

	// The owner is accepted but not kept.
	constructor(owner: ScaleHost?, target: ChildAnimation?, secondary: ComposeState?) : this(18, target, secondary)

	/**
	 * Any kind not listed, including negative values and values above 28, falls through to the
	 * final branch that builds a SaveableHolder.
	 */
	override fun invoke(p1: Any?): Any? {
		return when (kind) {
			// Runs the body first, then closes the scope. A null close condition always closes;
			// otherwise the scope is closed only when the condition returns true.
			0 -> {
				val function0 = target as NullaryFunction<Any?>
				val closeCondition = secondary as NullaryFunction<Any?>?
				val disposableEffectScope = p1 as ClosableScope
				function0.invoke()
				if (if (closeCondition != null) closeCondition.invoke() as Boolean else true) {
					disposableEffectScope.close()
				}
				Unit
			}
			1 -> {
				// Adds the entry and sets active to true before the disposer is created, so the
				// returned DisposeLambda is built from a registry that already holds the entry.
				val registry = target as ChildRegistry
				val entry = secondary as ChildEntry
				registry.children.add(entry)
				registry.active.value = true
				DisposeLambda(0, registry, entry)
			}
			2 -> {
				// Launches GroupCoroutine on the given scope, then returns a NoOpDisposable, so
				// disposal does nothing for this kind.
				val scope = target as CoroutineScope
				val group = secondary as AnimationGroup
				val start = CoroutineStart.DEFAULT
				CoroutineBuilders.launch(
					scope,
					null,
					GroupCoroutine(group, null),
					1
				)
				NoOpDisposable()
			}
			3 -> {
				// Links the child into the parent's childGroups; the returned DisposeLambda of
				// kind 1 gets both groups.
				val parent = target as AnimationGroup
				val child = secondary as AnimationGroup
				parent.childGroups.add(child)
				DisposeLambda(1, parent, child)
			}
			4 -> {
				// Registers nothing here; it only returns a DisposeLambda of kind 2 over the group
				// and the entry.
				val group = target as AnimationGroup
				val entry = secondary as AnimationEntry
				DisposeLambda(
					2,
					group,
					entry
				)
			}
			5 -> {
				// Appends the animation, then returns a kind 3 disposer over the same pair.
				val group = target as AnimationGroup
				val animation = secondary as ChildAnimation
				group.animations.add(animation)
				DisposeLambda(
					3,
					group,
					animation
				)
			}
			6 -> {
				// A non-null host listener list takes the entry's listener directly. Otherwise the
				// host must have a dispatcherOwner, or the call throws IllegalStateException.
				val host = target as BackHandlerHost
				val entry = secondary as BackHandlerEntry
				val listeners = host.listeners
				if (listeners != null) {
					ListenerList.add(
						listeners,
						entry.listener
					)
				} else {
					val owner = host.dispatcherOwner
						?: throw IllegalStateException("Unreachable")
					val callback = entry.callback
					// The registration is stored on the callback's cancellables before it joins
					// the dispatcher's listeners, so the callback already holds it once it is
					// registered.
					val cancellable = CallbackCancellable(null, callback)
					val registration = CallbackRegistration(callback, cancellable)
					callback.cancellables.add(registration)
					ListenerList.add(owner.dispatcher().listeners, registration)
				}
				DisposeLambda(
					4,
					host,
					entry
				)
			}
			7 -> {
				// Emits the stop interaction to the source and returns Unit; no disposer is
				// produced.
				val interactionSource = target as InteractionSource
				val interaction = secondary as StopInteraction
				interactionSource.emit(interaction)
				Unit
			}
			8 -> {
				// Draws the content first, then fills the path with the brush on top of it, so the
				// path overlays the children.
				val path = target as Path
				val brush = secondary as Brush
				val drawScope = p1 as LayoutDrawScope
				drawScope.drawContent()
				DrawScope.drawPath(drawScope, path, brush, 0.0f, null, 60)
				Unit
			}
			9 -> {
				// Same as kind 8, but the path comes from the outline.
				val outline = target as GenericOutline
				val brush = secondary as Brush
				val drawScope = p1 as LayoutDrawScope
				drawScope.drawContent()
				DrawScope.drawPath(drawScope, outline.path, brush, 0.0f, null, 60)
				Unit
			}
			10 -> {
				val interactionSource = target as InteractionSource
				val interaction = secondary as ExitInteraction
				interactionSource.emit(interaction)
				Unit
			}
			11 -> {
				// Removes the request from the requester's registry.
				val requester = target as ItemRequester
				val request = secondary as Request
				requester.registry.unregister(request)
				Unit
			}
			12 -> {
				// The drag offset is a packed long with x in the high 32 bits and y in the low 32
				// bits. For a vertical node, a packed (3f, 7f) yields 7f; any other orientation
				// yields 3f.
				val callback = target as DragCallback
				val node = secondary as DraggableNode
				val h = Offset.scale(1.0f, (p1 as DragDelta).offset)
				val orientation = node.orientation
				val defaults = DragDefaults.Default
				// Keep only the component along the drag orientation.
				val delta = Float.fromBits(
					(if (orientation == Orientation.Vertical) h and 0xffffffffL else h shr 32).toInt()
				)
				// Callback kind 0 passes the raw float to the handler. Any other kind converts it
				// through the ValueState before delivery.
				when (callback.kind) {
					0 -> (callback.target as DragHandler).onDelta.invoke(delta)
					else -> {
						val data = callback.target as ValueState
						ValueCallbacks.deliver(data.valueListener, data.convert(delta))
					}
				}
				Unit
			}
			13 -> {
				val dispatcher = target as ScrollDispatcher
				val node = secondary as ScrollableNode
				val drag = p1 as DragDelta
				// A reversed drag flips the sign of the whole offset after Offset.copy, and the
				// copy chosen depends on the node's orientation.
				val sign = if (drag.reversed) -1.0f else 1.0f
				val offset = drag.offset
				dispatcher.dispatch(
					1,
					Offset.scale(
						sign,
						if (node.orientation == Orientation.Horizontal)
							Offset.copy(0.0f, 1, offset)
						else
							Offset.copy(0.0f, 2, offset)
					)
				)
				Unit
			}
			14 -> {
				// Resets the pending delta before invoking onScroll, so any delta that accumulates
				// during the callback is kept rather than wiped.
				val pending = target as PendingScroll
				val onScroll = secondary as UnaryFunction<Any?, Any?>
				val scrollX = pending.pendingDelta
				pending.pendingDelta = 0.0f
				onScroll.invoke(scrollX)
				Unit
			}
			15 -> {
				val holder = target as OffsetHolder
				val animated = secondary as AnimatedValue
				val scope = p1 as LayerScope
				// The height is the low 32 bits of the layer size. Scaling is skipped when either
				// value is NaN or the height is zero, which also avoids dividing by zero.
				val current = holder.state.offset.value()
				val height = Float.fromBits(((scope as LayerScopeImpl).size and 0xffffffffL).toInt())
				if (!current.isNaN() && !height.isNaN() && height != 0.0f) {
					val fraction = (animated.currentValue() as Number).toFloat()
					val scaleX = ScaleCalculations.scaleX(fraction, scope)
					val layer = scope as LayerScopeImpl
					layer.setScaleX(scaleX)
					layer.setScaleY(ScaleCalculations.scaleY(fraction, scope))
					// The vertical origin is (current + height) / height. For example, current -20
					// and height 100 give 0.8, while x stays at 0.5.
					layer.setTransformOrigin(Outline.transformOrigin(0.5f, (current + height) / height))
				}
				Unit
			}
			16 -> {
				val label = secondary as String
				val onAction = target as NullaryFunction<Any?>
				// Sets the order key to 1.0f, applies the label, then registers the action wrapped
				// in a kind 0 ActionLambda.
				val receiver = p1 as SemanticsReceiver
				val properties = Semantics.properties
				val key = SemanticsKeys.orderKey
				val property = Semantics.properties[11]
				receiver.set(key, 1.0f)
				Semantics.applyLabel(label, receiver)
				Semantics.onAction(receiver, null, ActionLambda(onAction, 0))
				Unit
			}
			17 -> {
				// Launches a kind 14 CoroutineDispatchLambda that carries the position event and
				// the popup state.
				val scope = target as CoroutineScope
				val popupState = secondary as PopupState
				val event = p1 as PositionEvent
				CoroutineBuilders.launch(
					scope,
					null,
					CoroutineDispatchLambda(
						event,
						popupState,
						null,
						14
					),
					3
				)
				Unit
			}
			18 -> {
				// Scales both size components by the state's value. For example, 100x40 with a
				// factor of 0.5 gives 50x20.
				val contentAlpha = target as State
				val sizeState = secondary as ComposeState
				val size = p1 as Size
				val factor = (contentAlpha.value as Number).toFloat()
				val width = Float.fromBits((size.packedValue shr 32).toInt()) * factor
				val height = Float.fromBits((size.packedValue and 0xffffffffL).toInt()) * factor
				// Writes the state only when width or height differs from the stored size, so an
				// unchanged result causes no state write.
				if (Float.fromBits(((sizeState.value as Size).packedValue shr 32).toInt()) != width
						|| Float.fromBits(((sizeState.value as Size).packedValue and 0xffffffffL).toInt()) != height) {
					// Pack both floats back into one long.
					val packed = (width.toRawBits().toLong() shl 32) or
						(height.toRawBits().toLong() and 0xffffffffL)
					sizeState.value = Size(packed)
				}
				Unit
			}
			19 -> {
				// Builds the outline once per cache pass from the cached size and layout
				// direction. Every later draw reuses it through the kind 20 lambda, and the result
				// of onDrawBehind is returned.
				val shape = target as Shape
				val colorProvider = secondary as ColorProvider
				val drawScope = p1 as CacheDrawScope
				val outline = shape.createOutline(
					drawScope.cacheParams.size(),
					drawScope.cacheParams.layoutDirection,
					drawScope
				)
				val disp = DispatchLambda(20, outline, colorProvider)
				drawScope.onDrawBehind(WrappingLambda(3, disp))
			}
			20 -> {
				// The color provider is read on each draw, so the color can change without
				// rebuilding the outline.
				val outline = target as Outline
				val colorProvider = secondary as ColorProvider
				Outline.drawOutline(
					p1 as DrawScope,
					outline,
					colorProvider.color()
				)
				Unit
			}
			21 -> {
				// Both coordinates are rounded to whole pixels. The rtlAware flag picks
				// placeRelative over place.
				val node = target as OffsetNode
				val placeable = secondary as Placeable
				val placementScope = p1 as PlacementScope
				if (node.rtlAware) {
					PlacementScope.placeRelative(
						placementScope,
						placeable,
						placementScope.roundToPx(node.x),
						placementScope.roundToPx(node.y)
					)
				} else {
					PlacementScope.place(
						placementScope,
						placeable,
						placementScope.roundToPx(node.x),
						placementScope.roundToPx(node.y)
					)
				}
				Unit
			}
			22 -> {
				val node = target as OffsetProviderNode
				val placeable = secondary as Placeable
				val placementScope = p1 as PlacementScope

				// The offset is computed again on every placement pass, with x taken from the high
				// 32 bits and y from the low 32 bits.
				val offset = (node.offset.invoke(placementScope) as IntOffset).packedValue

				if (node.rtlAware) {
					PlacementScope.placeRelativeAt(
						placementScope,
						placeable,
						(offset shr 32).toInt(),
						(offset and 0xffffffffL).toInt()
					)
				} else {
					PlacementScope.placeAt(
						placementScope,
						placeable,
						(offset shr 32).toInt(),
						(offset and 0xffffffffL).toInt(),
						null,
						12
					)
				}
				Unit
			}
			23 -> {
				// Places with the same steps as kind 21, but reads its fields from a PositionNode.
				val node = target as PositionNode
				val placeable = secondary as Placeable
				val placementScope = p1 as PlacementScope
				if (node.rtlAware) {
					PlacementScope.placeRelative(
						placementScope,
						placeable,
						placementScope.roundToPx(node.x),
						placementScope.roundToPx(node.y)
					)
				} else {
					PlacementScope.place(
						placementScope,
						placeable,
						placementScope.roundToPx(node.x),
						placementScope.roundToPx(node.y)
					)
				}
				Unit
			}
			24 -> {
				// Attaches the view, then returns a kind 5 disposer over the tracker and view.
				val tracker = target as ViewTracker
				val view = secondary as View
				tracker.attach(view)
				DisposeLambda(
					5,
					tracker,
					view
				)
			}
			25 -> {
				// Records the read before the optional observer is told about it.
				val recorder = target as ReadRecorder
				val observer = secondary as ReadObserver?
				recorder.recordRead(p1)
				observer?.onRead(p1)
				Unit
			}
			26 -> {
				// Runs under the runner's lock, so storing the cause and moving to ShutDown happen
				// together. A completion error that is not a cancellation is attached to a
				// non-null cause as suppressed.
				val runner = target as RecompositionRunner
				val cause = secondary as Throwable?
				val completion = p1 as Throwable?
				synchronized(runner.lock) {
					// A non-cancellation completion error is kept as suppressed on the cause.
					if (cause != null && completion != null && completion !is CancellationException) {
						Exceptions.addSuppressed(cause, completion)
					}
					runner.closeCause = cause
					runner.runState.updateState(null, RunState.ShutDown)
				}
				Unit
			}
			27 -> {
				// Disposes any open session and clears it, then completes any pending request with
				// Unit and clears it. Unit is also returned.
				val owner = target as InputSessionOwner
				val request = secondary as SessionRequest
				val l = Unit
				val session = owner.session
				if (session != null) {
					session.dispose()
				}
				owner.session = null
				val pending = request.pending
				if (pending != null) {
					pending.complete(l)
				}
				request.pending = null
				l
			}
			28 -> {
				// Adds the key, duplicates included, then returns a kind 6 disposer over the
				// holder and key.
				val holder = target as SaveableHolder
				val key = secondary
				holder.keys.add(key)
				DisposeLambda(
					6,
					holder,
					key
				)
			}
			else -> {
				// The only branch that builds a value from p1: the map becomes the restored values
				// of a new SaveableHolder.
				val registry = target as SaveableRegistry
				val keys = secondary as SaveableKeys
				val values = p1 as Map<Any?, Any?>
				SaveableHolder(
					registry,
					values,
					keys
				)
			}
		}
	}
}
