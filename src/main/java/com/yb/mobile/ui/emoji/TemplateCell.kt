/*
 * Draws one template as a fixed-ratio card: a cover image with a use-count badge fills the space
 * above a 38dp name row that ends in an arrow. A tap anywhere on the card passes the template id
 * to H5Utils.navigateToH5 for the detail route, then logs a tracking event carrying the same id.
 */
package com.yb.mobile.ui.emoji

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.yb.mobile.R
import com.yb.mobile.repository.db.MemeGunsTemplateE
import com.yb.mobile.utils.H5Utils
import com.yb.mobile.utils.ImageUtils
import com.yb.mobile.utils.spm.TrackUtils

@Composable
fun TemplateCell(
    item: MemeGunsTemplateE
) {
    val context = LocalContext.current
    // Clipping comes first, so the painted border and the click ripple share the rounded corners.
    // The 1dp padding after paint insets the content, which leaves the unscaled border drawable
    // visible as a 1dp frame. The ratio is width over height, so a cell 170dp wide is about 220dp
    // tall.
    Column(
        verticalArrangement = Arrangement.Top,
        modifier = Modifier
            .clip(RoundedCornerShape(10.dp))
            .aspectRatio(0.7714932f)
            .paint(painter = painterResource(R.drawable.border_colorful), contentScale = ContentScale.None)
            .padding(1.dp)
            .clickable(onClick = {
                val id = item.id.toString()
                H5Utils.navigateToH5("/template-detail", "?id=$id&contentType=template")
                TrackUtils.trackEvent(arrayOf("app_templates_detail"), additionalInfo = mutableMapOf("templateId" to id))
            })
    ) {
        // weight(1f) gives the image area all the height left after the fixed 38dp row, and only
        // the top two corners are rounded.
        Box(modifier = Modifier
            .fillMaxWidth()
            .clip( RoundedCornerShape(10.dp, 10.dp))
            .weight(1.0f)
            , contentAlignment = Alignment.TopStart) {
            AsyncImage(item.coverImageUrl, 
                contentScale = ContentScale.Crop,
                placeholder = painterResource(id = R.drawable.placeholder_emoji),
                contentDescription = null,
                imageLoader = ImageUtils.imageLoader,
                modifier = Modifier.fillMaxSize())     
            // Alpha follows background in the chain, so only the text is faded while the
            // translucent pill stays fully opaque. The first padding is outer margin and the
            // second spaces the text from the pill edge.
            Text(text="使用量 ${item.useCount}", color = Color.White, fontSize = 11.sp, modifier = Modifier.align(Alignment.BottomStart).padding(6.dp).clip(CircleShape).background(Color(0x99000000)).padding(6.dp).alpha(0.65f))
        }
        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth().height(38.dp).padding(horizontal = 10.dp)) {
            // weight(1f) lets a long name take the free width while the arrow keeps its 25dp at
            // the end.
            Text(text = item.templateName, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, color = Color.White, modifier = Modifier.weight(1.0f))
            Image(painter = painterResource(R.drawable.ic_arrow_right_round), contentDescription = "", modifier = Modifier.size(25.dp))
        }
    }
}
