/*
 * Describes a button through three enums, for colours, size and trailing icon choice, and draws it
 * with one composable. ButtonType supplies the background, content and optional border colours.
 * ButtonSize supplies the height in dp and the text size in sp. BelsaroButtonContent combines them
 * into a full-width Row holding an optional leading image, the label and an optional trailing
 * painter. A tap on the row calls onClick, while a tap on the trailing image calls
 * onAttributeClick.
 */
package com.belsaro.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The attribute icon shown after the label (`arg_button_attribute`). */
enum class ButtonAttribute { ARROW, DROPDOWN }

/** The colour scheme (`arg_button_type`); the order is the attribute's enum values. */
enum class ButtonType(internal val background: Color, internal val content: Color, internal val border: Color?) {
    /**
     * A null border means no outline is drawn; of these entries only Outlined and Stroke have one.
     */
    Filled(Color.Black, Color.White, null),
    Gray(Color(0xFFE6E6E6), Color.Black, null),
    Outlined(Color.White, Color.Black, Color.Black),
    Destructive(Color(0xFFD93025), Color.White, null),
    Custom(Color(0xFF1A73E8), Color.White, null),
    Stroke(Color.Transparent, Color.Black, Color(0xFFB3B3B3)),
    Transparent(Color.Transparent, Color.Black, null),
}

/** The height and text size (`arg_button_size`). */
enum class ButtonSize(internal val height: Int, internal val textSize: Int) {
    /**
     * The first number is the row height in dp and the second the label size in sp. For example,
     * Medium gives a 48.dp tall button with 16.sp text.
     */
    Large(56, 18), Medium(48, 16), Small(40, 14), ExtraSmall(32, 12)
}

/**
 * The button drawn by [BelsaroButton]: a rounded box in the type's colours with an optional icon
 * (a drawable resource id in [iconModel]), the label or a loading text, and the attribute icon.
 */
@Composable
internal fun BelsaroButtonContent(
    text: String,
    buttonSize: ButtonSize,
    buttonType: ButtonType,
    iconModel: Any?,
    iconPainter: Painter?,
    onClick: () -> Unit,
    loading: Boolean,
    enabled: Boolean,
    onAttributeClick: (ButtonAttribute?) -> Unit,
) {
    val shape = RoundedCornerShape(8.dp)
    // alpha comes before background in the chain, so a disabled button draws its box and its
    // content at 40% opacity.
    var modifier = Modifier.fillMaxWidth().height(buttonSize.height.dp).alpha(if (enabled) 1f else 0.4f)
        .background(buttonType.background, shape)
    // The border is added only for types that have one, and it uses the same rounded shape as the
    // background.
    buttonType.border?.let { modifier = modifier.border(BorderStroke(1.dp, it), shape) }
    // Clicks are off both when disabled and while loading, so repeated taps during loading do not
    // call onClick again. The padding is added after clickable, so the padded edge is still part
    // of the click area.
    Row(
        modifier = modifier.clickable(enabled = enabled && !loading, onClick = onClick).padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        (iconModel as? Int)?.let { Image(painterResource(it), null, Modifier.size(20.dp).padding(end = 4.dp)) }
        // While loading, the label is replaced by an ellipsis in the same style.
        BasicText(if (loading) "…" else text, style = TextStyle(color = buttonType.content, fontSize = buttonSize.textSize.sp))
        // The trailing image has its own clickable. A tap there calls onAttributeClick with null
        // instead of onClick.
        iconPainter?.let { Image(it, null, Modifier.padding(start = 4.dp).size(20.dp).clickable { onAttributeClick(null) }) }
    }
}
