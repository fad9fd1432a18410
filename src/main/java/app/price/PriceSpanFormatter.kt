/*
 * Styles a price inside any text. Only the first ¥ amount that has a fractional part is styled:
 * the symbol is bold, the integer part is bold at 1.5x size, and the decimals are bold, while the
 * dot, any space and the rest of the text stay plain. Text with no match, such as "¥12" with no
 * decimal part, is returned unstyled.
 */
package app.price

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan

object PriceSpanFormatter {

    private val PRICE_PATTERN = Regex(
        """(¥)\s*(\d+)\.(\d+)""" // 匹配：¥ + 数字
    )

    private const val emphasisScale = 1.5f

    private fun SpannableString.boldSymbol(group: MatchGroup?) {
        group?.range?.apply { setSpan(StyleSpan(Typeface.BOLD), this.first, this.last + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
    }

    private fun SpannableString.boldDecimal(group: MatchGroup?) {
        group?.range?.apply { setSpan(StyleSpan(Typeface.BOLD), this.first, this.last + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
    }

    private fun SpannableString.enlargeInteger(group: MatchGroup?) {
        group?.range?.apply {
            // IntRange is inclusive but setSpan's end is exclusive, hence last + 1; in "Total ¥
            // 12.50" the integer group spans 8..9 and is styled over [8, 10).
            setSpan(RelativeSizeSpan(emphasisScale), this.first, this.last + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(StyleSpan(Typeface.BOLD), this.first, this.last + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    fun formatPrice(text: String): SpannableString {
        val spannable = SpannableString(text)
        PRICE_PATTERN.find(text)?.let {
            spannable.boldSymbol(it.groups[1])
            spannable.enlargeInteger(it.groups[2])
            spannable.boldDecimal(it.groups[3])
        }
        return spannable
    }
}
