/*
 * Keeps two theme-tinted icon contents, a play arrow and a close cross, as stored composable
 * lambdas, and exposes each through a getter that returns the same instance on every read.
 */
package com.zalvirix.android.feature.miniplayer

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared, non-capturing icon content for the mini player row's buttons.
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$MiniPlayerRowKt` {
  /**
   * The false flag leaves the lambda untracked; the cast gives it the Composer-and-Int shape, with
   * the unchecked warning suppressed on the object.
   */
  private val returnToPlayerIcon: Function2<Composer, Int, Unit> =
    composableLambdaInstance(-1339644748, false, @Composable {
      Icon(imageVector = Icons.Filled.PlayArrow, contentDescription = "Return to player", tint =
          MaterialTheme.colorScheme.onSurfaceVariant)
    }) as Function2<Composer, Int, Unit>

  private val dismissIcon: Function2<Composer, Int, Unit> =
    composableLambdaInstance(-1766914477, false, @Composable {
      Icon(imageVector = Icons.Filled.Close, contentDescription = "Dismiss", tint =
          MaterialTheme.colorScheme.onSurfaceVariant)
    }) as Function2<Composer, Int, Unit>

  public val returnToPlayerIconLambda: Function2<Composer, Int, Unit>
    /**
     * JvmName fixes the getter's JVM method name instead of getReturnToPlayerIconLambda.
     */
    @JvmName(name = "getLambda\$_1339644748\$app")
    get() = returnToPlayerIcon

  public val dismissIconLambda: Function2<Composer, Int, Unit>
    /**
     * The getter's JVM name is fixed the same way as the play getter's.
     */
    @JvmName(name = "getLambda\$_1766914477\$app")
    get() = dismissIcon
}
