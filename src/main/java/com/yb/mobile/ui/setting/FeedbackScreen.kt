/*
 * Builds a feedback form from a category radio list, a text box with a character counter, an image
 * row and a submit button. Category and text can be prefilled from the hosting Activity's intent
 * parameters, read once on first composition. The gallery launcher decodes a JSON asset list from
 * its result and puts those images ahead of any already chosen. The selected category, text and
 * image states are shared between the form widgets and the submit handler. The submit button is
 * re-enabled or disabled on every recomposition from the current text length, image list and
 * category.
 */
package com.yb.mobile.ui.setting

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.caldevo.picker.model.AssetInfo
import com.yb.ims.framework.util.activity.parseIntentParams
import com.yb.ims.framework.util.serialization.yJson
import com.yb.mobile.R
import com.yb.mobile.components.YPageContainer
import com.yb.mobile.ui.base.noRippleClickable
import com.yb.mobile.ui.chat.PageHeader
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.ui.theme.constants.C
import com.yb.mobile.ui.theme.constants.T
import kotlinx.serialization.builtins.ListSerializer

/**
 * 问题反馈页面
 */

// 问题分类数据
val issueCategories = listOf(
    "键盘" to "语音输入,AI能力等体验相关",
    "表情包" to "单人,多人",
    "举报" to "侵权内容等举报",
    "申诉" to "表情包模板等问题申诉",
    "其他" to ""
)

/**
 * Holds all form state with remember, so the values survive recomposition but not leaving the
 * composition.
 */
@Composable
fun FeedbackScreen() {
    val context = LocalContext.current
    // The safe cast gives null when the composition's context is not an Activity, and then intent
    // is null as well.
    val activity = LocalContext.current as? Activity
    val intent = activity?.intent

    // Keyed on intent, so the parameters are parsed again only when a different intent value is
    // seen.
    val intentParams = remember(intent) {
        parseIntentParams(intent)
    }
    val state = rememberScrollState()
    // 状态管理
    var selectedImages = remember { mutableStateOf<List<AssetInfo>>(listOf()) }
    // remember has no key here, so a later intent change does not reset the chosen category.
    var selectedCategory = remember {
        val categoryValue = intentParams["category"]
        // A known category is kept and anything else falls back to "其他": "举报" stays "举报", while
        // "abc" or a missing value gives "其他".
        mutableStateOf(if (categoryValue != null) issueCategories.find { categoryValue == it.first }?.first ?: "其他" else "其他")
    }
    // Prefills the text box from the "content" parameter, and the counter below starts from this
    // text's length.
    val text = remember { mutableStateOf(TextFieldValue(intentParams["content"] ?: "")) }
    // This starts at the prefilled length and is then written only in onValueChange, and it drives
    // both the counter below and the submit enable check.
    var textCount = remember { mutableIntStateOf(text.value.text.length) }

    // Passed to the submit handler, tied to this composable's lifetime.
    val scope = rememberCoroutineScope()

    // 图片选择启动器
    val galleryLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = { activityResult ->
            activityResult?.data?.getStringExtra("assetList")?.let { assetList ->
                val assets = yJson.decodeFromString(
                    ListSerializer(AssetInfo.serializer()),
                    assetList
                )
                // The result code is not checked: any result carrying an "assetList" extra is
                // used. New assets go first and are not de-duplicated, so existing [A] plus
                // returned [B, C] gives [B, C, A].
                selectedImages.value = assets + selectedImages.value
            }
        }
    )

    YPageContainer {
        PageHeader(stringResource(R.string.feedback))
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(state)
                .padding(horizontal = Constants.horizontalPadding, vertical = Constants.verticalPadding),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 问题分类部分
            Column(modifier = Modifier.fillMaxWidth(1f)) {
                Row(
                    modifier = Modifier.padding(Constants.smallPadding),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(painter = painterResource(id = R.drawable.ic_star_red), contentDescription = "")
                    Text(text = stringResource(R.string.issue_category), color = C.paleBlue, fontSize = 14.sp)
                }
                // Writes directly into selectedCategory, the same state the submit handler and the
                // enable check read.
                IssueCategorySelection(selectedCategory)
                Divider1Px()

                // 问题说明部分
                Row(
                    modifier = Modifier.padding(Constants.smallPadding),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(painter = painterResource(id = R.drawable.ic_star_red), contentDescription = "")
                    Text(text = stringResource(id = R.string.issue_title), color = C.paleBlue, fontSize = 14.sp)
                }
                TextField(
                    value = text.value,
                    onValueChange = {
                        text.value = it
                        textCount.intValue = it.text.length
                    },
                    modifier = Modifier.fillMaxWidth(1f),
                    textStyle = TextStyle(color = Color.White, fontSize = 16.sp),
                    placeholder = {
                        Text(
                            text = stringResource(id = R.string.issue_hint_content),
                            fontSize = 14.sp,
                            color = C.mutedTextColor
                        )
                    },
                    maxLines = 10,
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = Color.White,
                        focusedContainerColor = Color.Transparent,
                        unfocusedContainerColor = Color.Transparent,
                        disabledContainerColor = Color.Transparent,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent
                    )
                )
                // Shows the live count from textCount, so typing "abc" displays "3/1440".
                Text(
                    text = "${textCount.intValue}/1440",
                    modifier = Modifier.fillMaxWidth(1f),
                    color = C.slateGray,
                    fontSize = 16.sp,
                    textAlign = TextAlign.End
                )

                // 错误提示
                val showError = remember { mutableStateOf(false) }
                // Only toggles this error text in and out with an animation; the text itself is
                // fixed.
                AnimatedVisibility(visible = showError.value) {
                    Text(
                        text = stringResource(id = R.string.issue_error_too_short),
                        color = C.neoRed,
                        fontSize = 16.sp
                    )
                }

                // 上传图片部分
                Divider1Px()
                Text(
                    text = stringResource(id = R.string.feedback_upload_title),
                    fontSize = 14.sp,
                    color = C.paleBlue,
                    modifier = Modifier.padding(Constants.verticalPadding)
                )

                LazyRow(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .padding(horizontal = Constants.verticalPadding)
                ) {
                    // The helper returns a LazyRow content function that is invoked with this
                    // scope. It receives the launcher and the image state, so picking more images
                    // goes through the onResult path above.
                    SelectedImagesRowContent(context, galleryLauncher, selectedImages).invoke(this)
                }
            }

            // 提交按钮
            val isSubmitEnabled = (textCount.intValue >= 1 || selectedImages.value.isNotEmpty())
                    && selectedCategory.value.isNotEmpty()

            // The button is enabled when there is at least one character or one image and the
            // category is non-empty. Empty text with no images disables it; one image with empty
            // text enables it. Each click builds the submit action from the current states and
            // runs it at once.
            Button(
                onClick = {
                    FeedbackSubmitClick(context, scope, selectedCategory, text, selectedImages).invoke()
                },
                modifier = Modifier
                    .padding(start = Constants.horizontalPadding, top = Constants.topPadding, end = Constants.horizontalPadding)
                    .fillMaxWidth(1f)
                    .height(48.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF5744A4)),
                enabled = isSubmitEnabled
            ) {
                // The label gets the same flag, so its look follows the button's enabled state.
                SubmitButtonLabel(isSubmitEnabled)
            }
        }
    }
}

// ------------------- 核心分离组件 -------------------

/**
 * 问题分类选择
 * 封装好样式和交互，直接传状态即可使用
 */
@Composable
fun IssueCategorySelection(selectedCategory: MutableState<String>) {
    Column {
        // Rows follow the order of issueCategories, and each pair's first value is both the label
        // and the stored selection.
        issueCategories.forEach { (category, description) ->
            Row(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .noRippleClickable {
                    // The row and its RadioButton set the same value, so tapping the label text
                    // also selects the category.
                    selectedCategory.value = category
                },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // 单选按钮，缩小到 0.8 倍
                RadioButton(
                    selected = selectedCategory.value == category,
                    onClick = {
                        selectedCategory.value = category
                    },
                    modifier = Modifier.scale(0.8f),
                    colors = RadioButtonDefaults.colors(
                        selectedColor = MaterialTheme.colorScheme.primary,
                        unselectedColor = Color(0xFF6B6B6B)
                    )
                )

                // 并排显示分类名
                Text(
                    text = category,
                    color = Color.White,
                    fontSize = 16.sp
                )
                // Only "其他" has an empty description, so its row shows no spacer and no caption.
                if (description.isNotBlank()) {
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = description,
                        style = T.mutedCaption
                    )
                }
            }
        }
    }
}
