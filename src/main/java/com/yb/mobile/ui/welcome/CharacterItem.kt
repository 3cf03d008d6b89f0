/*
 * Shows one selectable character tile: its image, a colorful square frame when the caller marks it
 * selected, and its label underneath. Tapping the tile writes the character's text into the shared
 * userCharacter value. The tile never reads that value itself, so the frame changes only when the
 * caller passes a new isSelected.
 */
package com.yb.mobile.ui.welcome

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yb.mobile.R
import com.yb.mobile.store.character.Character
import com.yb.mobile.store.character.userCharacter
import com.yb.mobile.viewmodel.WelcomeViewModel

@Composable
fun CharacterItem(
    viewModel: WelcomeViewModel,
    index: Int,
    character: Character,
    isSelected: Boolean = false ) {
    Column(
        modifier = Modifier.clickable {
            // MBTI characters and plain characters are stored in separate fields of the user's character
            userCharacter?.apply {
                // The update copies the current value and replaces just one field, so the other
                // field keeps its earlier choice. The value must be non-null when tapped because
                // of the !! assertion, and a null text is stored as an empty string.
                if (character.mbti) {
                    this.setData(this.value!!.copy(mbti = character.text?:""))
                } else {
                    this.setData(this.value!!.copy(constellation = character.text?:""))
                }
            }
        },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        // The 72dp box matches the frame size, so the 70dp image sits 1dp inside the frame on each
        // side. The tile height stays the same whether or not the frame is drawn.
        Box(modifier = Modifier.height(72.dp), contentAlignment = Alignment.Center) {
            Image(
                painter = painterResource(character.image),
                contentDescription = null,
                modifier = Modifier.size(70.dp),
            )

            // The frame is declared after the image, so it is drawn on top of it.
            if (isSelected) {
                Image(
                    painter = painterResource(R.drawable.border_colorful_square),
                    contentDescription = null,
                    modifier = Modifier.size(72.dp),
                )
            }
        }

        // maxLines 1 keeps longer labels to a single line, and alpha 0.65 dims the white text.
        Text(
            text = character.text,
            modifier = Modifier.padding(top = 0.dp)
                .fillMaxWidth()
                .alpha(0.65f),
            color = Color.White,
            fontSize = 11.sp,
            textAlign = TextAlign.Center,
            softWrap = true,
            maxLines = 1,
        )
    }
}
