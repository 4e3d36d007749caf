/*
 * Builds an Android StaticLayout for the slice of source from start to end, measured with the
 * given paint and wrapped to a fixed width. Options are kept in fields that the chained with*
 * methods overwrite, and each of those methods returns the same instance. build() then copies
 * every field into a StaticLayout.Builder and asks for a new layout. Options must be set before
 * build() is called, and changes made afterwards only affect layouts built later.
 */
package app.sybelio.android.utils.views

import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextDirectionHeuristic
import android.text.TextDirectionHeuristics
import android.text.TextUtils
import androidx.annotation.FloatRange
import androidx.annotation.IntDef
import androidx.annotation.IntRange
import androidx.annotation.RequiresApi

class StaticLayoutBuilderCompat(private val source: CharSequence,
                                    @IntRange(from = 0L) private val start: Int,
                                    @IntRange(from = 0L) private val end: Int,
                                    private val paint: android.text.TextPaint,
                                    @IntRange(from = 0L) private val width: Int) {

    /**
     * These defaults hold until a with* call replaces them; a multiplier of 1 and an extra of 0
     * leave the font's own line height unchanged.
     */
    private var alignment = Layout.Alignment.ALIGN_NORMAL
    private var spacingMult = 1.0f
    private var spacingAdd = 0.0f
    private var includePad = true

    private var ellipsize: TextUtils.TruncateAt? = null
    /**
     * The ellipsis width starts equal to the layout width, so truncation fits the same box unless
     * withEllipsizedWidth narrows it.
     */
    private var ellipsizeWidth = width
    /**
     * This is the largest Int, so by default the number of lines is effectively unlimited.
     */
    private var maxLines = 0x7FFFFFFF
    private var useLineSpacingFromFallbacks = false

    /**
     * The direction comes from the first strong character, and falls back to left-to-right when
     * there is none.
     */
    private var textDirection: TextDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR

    /**
     * Zero is only a placeholder here; init replaces it with the named platform constant on
     * Lollipop and newer.
     */
    @BreakStrategy
    private var breakStrategy: Int = 0

    @HyphenationFrequency
    private var hyphenationFrequency : Int = 0

    @JustificationMode
    private var justificationMode : Int = 0

    private fun buildApi14(): StaticLayout {
        return StaticLayout(source, start, end, paint, width, alignment, spacingMult, spacingAdd, includePad, ellipsize, ellipsizeWidth)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun buildApi23(): StaticLayout {
        val builder = StaticLayout.Builder.obtain(source, start, end, paint, width)
            .setAlignment(alignment)
            .setEllipsize(ellipsize)
            .setEllipsizedWidth(ellipsizeWidth)
            .setIncludePad(includePad)
            .setLineSpacing(spacingAdd, spacingMult)
            .setMaxLines(maxLines)
            .setTextDirection(textDirection)

        // These nested checks pass each option only when the running platform's Builder has its
        // setter: justification needs O, and fallback line spacing needs P.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setBreakStrategy(breakStrategy)
            builder.setHyphenationFrequency(hyphenationFrequency)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setJustificationMode(justificationMode)
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            builder.setUseLineSpacingFromFallbacks(useLineSpacingFromFallbacks)
        }

        return builder.build()
    }

    /**
     * Each call creates a fresh layout from the current field values, so the same builder can be
     * changed and built again.
     */
    fun build(): StaticLayout {
        return buildApi23()
    }

    @Suppress("unused")
    fun withAlignment(alignment: Layout.Alignment): StaticLayoutBuilderCompat {
        this.alignment = alignment
        return this
    }

    /**
     * This block runs after the field initializers and overwrites the zero placeholders with
     * simple line breaking, no hyphenation and no justification.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            breakStrategy = Layout.BREAK_STRATEGY_SIMPLE
            hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NONE

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                justificationMode = Layout.JUSTIFICATION_MODE_NONE;
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun withBreakStrategy(@BreakStrategy breakStrategy: Int): StaticLayoutBuilderCompat {
        this.breakStrategy = breakStrategy
        return this
    }

    /**
     * A null value turns ellipsizing off.
     */
    fun withEllipsize(ellipsize: TextUtils.TruncateAt?): StaticLayoutBuilderCompat {
        this.ellipsize = ellipsize
        return this
    }

    /**
     * This is the width in pixels that an ellipsized line is fitted into.
     */
    fun withEllipsizedWidth(@IntRange(from = 0) ellipsizedWidth: Int): StaticLayoutBuilderCompat {
        ellipsizeWidth = ellipsizedWidth
        return this
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun withHyphenationFrequency(@HyphenationFrequency hyphenationFrequency: Int): StaticLayoutBuilderCompat {
        this.hyphenationFrequency = hyphenationFrequency
        return this
    }

    fun withIncludePad(includePad: Boolean): StaticLayoutBuilderCompat {
        this.includePad = includePad
        return this
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun withJustificationMode(@JustificationMode justificationMode: Int): StaticLayoutBuilderCompat {
        this.justificationMode = justificationMode
        return this
    }

    fun withLineSpacing(@FloatRange(from = 0.0) spacingAdd: Float,
                        @FloatRange(from = 0.0) spacingMult: Float): StaticLayoutBuilderCompat {
        this.spacingAdd = spacingAdd
        this.spacingMult = spacingMult
        return this
    }

    /**
     * When ellipsize is also set, the last visible line is the one that gets truncated.
     */
    fun withMaxLines(@IntRange(from = 1) maxLines: Int): StaticLayoutBuilderCompat {
        this.maxLines = maxLines
        return this
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    fun withTextDirectionHeuristic(textDir: TextDirectionHeuristic): StaticLayoutBuilderCompat {
        textDirection = textDir
        return this
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun withUseLineSpacingFromFallbacks(useLineSpacingFromFallbacks: Boolean): StaticLayoutBuilderCompat {
        this.useLineSpacingFromFallbacks = useLineSpacingFromFallbacks
        return this
    }

    /**
     * Lint checks int parameters against these constants, and the annotation is kept in source
     * only.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(Layout.BREAK_STRATEGY_SIMPLE,
            Layout.BREAK_STRATEGY_HIGH_QUALITY,
            Layout.BREAK_STRATEGY_BALANCED)
    annotation class BreakStrategy

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(Layout.HYPHENATION_FREQUENCY_NONE,
            Layout.HYPHENATION_FREQUENCY_NORMAL,
            Layout.HYPHENATION_FREQUENCY_FULL)
    annotation class HyphenationFrequency

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(Layout.JUSTIFICATION_MODE_NONE,
            Layout.JUSTIFICATION_MODE_INTER_WORD)
    annotation class JustificationMode
}
