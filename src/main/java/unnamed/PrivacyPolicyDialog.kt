/*
 * Shows a modal privacy-policy consent screen: a background image, a title image above it, a text
 * block whose coloured middle phrase passes the policy address to openUrl, a close button that
 * reports refusal and an image button that reports agreement. Layout uses one ConstraintLayout in
 * which each other element is anchored to the dialogRef background, so resizing or moving that
 * image shifts them too. The function keeps no state; the caller decides what follows either
 * callback, and the empty onDismissRequest handler means dismiss requests are not acted on here.
 */
package unnamed

import com.dordator.robotblast.R
import androidx.compose.foundation.clickable
import androidx.compose.material.Text
import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

/**
 * The context defaults to the composition's LocalContext and is used only when the policy phrase
 * is tapped.
 */
@Composable
fun PrivacyPolicyDialog(
    onAgreeCallback:()->Unit,
    onDisAgreeCallback:()->Unit,
    context: Context = LocalContext.current
){


    Dialogs(onDismissRequest = {}){
        ConstraintLayout(Modifier.fillMaxSize()){

            // Destructuring createRefs yields the single reference for the background image that
            // every later element is positioned against.
            val (dialogRef) = createRefs()

            ComposeWidgets.image(
                painter = painterResource(id = R.mipmap.ic_dialog_zozore21),
                modifier = Modifier
                    .width(282.dp)
                    .height(129.dp)
                    .constrainAs(dialogRef) {
                        centerHorizontallyTo(parent)
                        // A bias of 0.5f centres the background exactly; changing it moves the
                        // whole dialog, since the other elements follow dialogRef.
                        centerVerticallyTo(parent, 0.5f)
                    }
            )

            val titleZozore21 = createRef()

            ComposeWidgets.image(
                painter = painterResource(id = R.mipmap.ic_dialog_align_center),
                modifier = Modifier
                    .width(145.dp)
                    .height(121.dp)
                    .constrainAs(titleZozore21) {
                        centerHorizontallyTo(parent)
                        // The -83dp offset lifts the 121dp title so its top sits 83dp above the
                        // background's top and its bottom 38dp below it, overlapping the
                        // background.
                        top.linkTo(dialogRef.top, (-83).dp)
                    }
            )


            val tvPrvacyPolicys = createRef()

            Box(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .constrainAs(tvPrvacyPolicys) {
                        centerHorizontallyTo(dialogRef)
                        // Insets of 15dp top and bottom leave the text 129 - 30 = 99dp of height
                        // inside the 129dp background, with both dimensions stretched to those
                        // constraints.
                        top.linkTo(dialogRef.top, 15.dp)
                        bottom.linkTo(dialogRef.bottom, 15.dp)
                        width = Dimension.fillToConstraints
                        height = Dimension.fillToConstraints
                    },
                contentAlignment = Alignment.Center
            ) {
                val annotatedText = buildAnnotatedString {
                    append(stringResource(id = R.string.unchecked_dia_1))

                    // The tag must match the "click" tag queried in onClick; only text between
                    // this push and pop() carries it.
                    pushStringAnnotation(
                        tag = "click",
                        annotation = "click"
                    )
                    withStyle(style = SpanStyle(color = Color.Blue)) {
                        append(stringResource(id = R.string.c03_dia))
                    }
                    // Closing the annotation here keeps the trailing sentence from opening the
                    // policy page.
                    pop()

                    append(stringResource(id = R.string.unchecked_dia_2))
                }

                ClickableText(
                    text = annotatedText,
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 12.sp
                    ),
                    onClick = { offset ->
                        // Only the annotated span opens the policy page
                        annotatedText.getStringAnnotations(
                            tag = "click",
                            start = offset,
                            end = offset
                        ).firstOrNull()?.let {
                            // Reached only when the tapped character offset lies inside the
                            // annotated span; taps elsewhere in the text do nothing.
                            openUrl(
                                context = context,
                                url = "http://policy.example/Policy.html"
                            )
                        }
                    }
                )
            }


            val btnCloseDialog = createRef()

            CloseButton(
                modifier = Modifier
                    .size(43.dp)
                    .constrainAs(btnCloseDialog) {
                        end.linkTo(dialogRef.end)
                        // The close button's bottom sits 30dp above the background's top, aligned
                        // with its right edge, so it floats outside the dialog.
                        bottom.linkTo(dialogRef.top, 30.dp)
                    }
                    .clickable { onDisAgreeCallback() }
            )


            val btnUse = createRef()

            Box(
                modifier = Modifier
                    .width(198.dp)
                    .height(118.dp)
                    .clickable { onAgreeCallback() }
                    .paint(
                        painter = painterResource(id = R.mipmap.ic_tv_use),
                        contentScale = ContentScale.FillWidth
                    )
                    .constrainAs(btnUse) {
                        centerHorizontallyTo(parent)
                        // The -9dp offset tucks the agree button's top 9dp into the background's
                        // bottom edge.
                        top.linkTo(dialogRef.bottom, (-9).dp)
                    },
                contentAlignment = Alignment.Center
            ) {

                Text(
                    text = stringResource(id = R.string.agree_and_continue),
                    modifier = Modifier.widthIn(max = 110.dp),
                    color = AppColors.textColor(),
                    fontSize = 16.sp
                )
            }


        }

    }
}
