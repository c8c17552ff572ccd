/*
 * Draws one row of a lazy list of download steps. The boxed invoke unboxes the arguments from
 * Compose and forwards them to the typed invoke, which merges the change flags and then either
 * skips the row or passes the step at that index to SyncEntityRow inside a replace group.
 */
package pt.dorririx.zsposmobile.activities.login;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

import pt.dorririx.zsposmobile.api.zapi.sync.SyncStep;
import pt.dorririx.zsposmobile.api.zapi.sync.SyncStepDown;

// Item content for items(): draws the row of the download step at the given position.
public final class SyncStatusOneColumnStepDownItem implements Function4 {
  final List items;

  public SyncStatusOneColumnStepDownItem(List items) {
    this.items = items;
  }

  @Override
  public Object invoke(Object scope, Object index, Object $composer, Object $changed) {
    invoke((LazyItemScope) scope, ((Number) index).intValue(), (Composer) $composer, ((Number) $changed).intValue());
    return Unit.INSTANCE;
  }

  public final void invoke(LazyItemScope scope, int index, Composer $composer, int $changed) {
    ComposerKt.sourceInformation($composer, "CN(it)178@8834L22:LazyDsl.kt#428nma");
    int $dirty;
    // If the caller left scope's bits unset, the composer compares scope itself, giving 4 when it
    // changed and 2 when not. Index works the same way with 32 and 16.
    if (($changed & 6) == 0) {
      $dirty = ($composer.changed(scope) ? 4 : 2) | $changed;
    } else {
      $dirty = $changed;
    }
    if (($changed & 0x30) == 0) {
      $dirty |= $composer.changed(index) ? 32 : 16;
    }
    // Example: with $changed 0 and both arguments unchanged, $dirty is 18. Since 18 & 0x93 is not
    // 146, the body still runs.
    if ($composer.shouldExecute(($dirty & 0x93) != 146, $dirty & 1)) {
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(802480018, $dirty, -1,
            "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
      }
      // The cast expects every element to be a SyncStepDown. Any other type throws
      // ClassCastException, and an index past the end throws IndexOutOfBoundsException.
      SyncStepDown down = (SyncStepDown) items.get(index);
      $composer.startReplaceGroup(868775833);
      ComposerKt.sourceInformation($composer, "CN(item)*264@9513L19:SyncStatusScreen.kt#rxis3r");
      SyncEntityRowKt.SyncEntityRow((SyncStep) down, $composer, 0);
      $composer.endReplaceGroup();
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventEnd();
      }
      return;
    }
    $composer.skipToGroupEnd();
  }
}
