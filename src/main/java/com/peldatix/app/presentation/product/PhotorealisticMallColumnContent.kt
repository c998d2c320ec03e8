/*
 * Renders the shopper onboarding card inside a caller's column, reading and writing caller-owned
 * state holders rather than keeping any state of its own. Typing, suggestion chips, character
 * tiles and outfit tiles change only those in-memory holders, and nothing is written to storage
 * until the save button runs. Saving writes nickname, gender, wardrobe index and a completion flag
 * to the given SharedPreferences. It then marks onboarding complete, hides the modal, switches to
 * third-person mode and asks the native mall view to redraw. Most labels choose between two
 * strings by reading isArabicLanguage during composition, so toggling that state recomposes the
 * card in the other language.
 */
package com.peldatix.app.presentation.product

import android.content.Context
import android.content.SharedPreferences
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.peldatix.app.presentation.product.mall3d.PeldatixNativeMallSurfaceView

/**
 * Content of the shopper onboarding card: nickname, character type and starting attire.
 */
@Composable
internal fun ColumnScope.PhotorealisticMallOnboardingCard(
    isLandscape: Boolean,
    isArabicLanguage: MutableState<Boolean>,
    hasCompletedOnboarding: MutableState<Boolean>,
    showOnboardingModal: MutableState<Boolean>,
    shopperNickname: MutableState<String>,
    shopperGender: MutableState<String>,
    shopperWardrobeIndex: MutableIntState,
    shopperPrefs: SharedPreferences,
    context: Context,
    isThirdPerson: MutableState<Boolean>,
    nativeMallViewRef: MutableState<PeldatixNativeMallSurfaceView?>
) {
    // The card gets its own vertical scroll only in portrait; in landscape the modifier chain adds
    // nothing, so the content is laid out at full height and left to whatever container holds it.
    // The scroll position comes from rememberScrollState, so it survives recomposition but not
    // leaving composition.
    Column(
        modifier = Modifier
            .border(1.5.dp, Color(0xFF2563EB), RoundedCornerShape(24.dp))
            .padding(horizontal = 20.dp, vertical = 14.dp)
            .then(if (isLandscape) Modifier else Modifier.verticalScroll(rememberScrollState())),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // SpaceBetween pushes the title block to the start edge and the optional close button to
        // the end edge; when the button is absent, the title block simply sits alone at the start.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // A fixed 36dp circular badge: the gradient background and the border are both
                // drawn with CircleShape, so the glyph inside appears in a round frame without
                // needing a separate clip.
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .background(
                            Brush.linearGradient(listOf(Color(0xFF2563EB), Color(0xFF854D0E))),
                            CircleShape
                        )
                        .border(1.5.dp, Color(0xFFFEF08A), CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    Text(text = "\ud83d\udc51", fontSize = 18.sp)
                }
                Column {
                    // The title and subtitle read isArabicLanguage.value at composition time, so
                    // these Text calls re-run with the other string whenever that state flips.
                    Text(
                        text = if (isArabicLanguage.value)
                            "\u0645\u0631\u062d\u0628\u0627\u064b \u0628\u0643 \u0641\u064a \u0644\u0648\u0643\u0633\u0641\u0648\u0646\u0648 \u0645\u0648\u0644 3D"
                        else "Welcome to Peldatix 3D Mall",
                        color = Color.White,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Black,
                        letterSpacing = 0.5.sp
                    )
                    Text(
                        text = if (isArabicLanguage.value)
                            "\u0623\u0646\u0634\u0626 \u0647\u0648\u064a\u062a\u0643 \u0627\u0644\u0645\u0644\u0643\u064a\u0629 \u0648\u0627\u062e\u062a\u0631 \u0634\u062e\u0635\u064a\u062a\u0643 \u0644\u062a\u0628\u062f\u0623 \u062c\u0648\u0644\u0629 \u0627\u0644\u062a\u0633\u0648\u0642 \u0627\u0644\u0641\u0627\u062e\u0631\u0629"
                        else "Create your royal identity & select your shopper character",
                        color = Color(0xFF2563EB),
                        fontSize = 10.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
            // The card can only be dismissed once onboarding has been completed.
            if (hasCompletedOnboarding.value) {
                // Closing only sets showOnboardingModal to false; it writes nothing to
                // SharedPreferences. Any nickname, gender or outfit edits made before closing
                // therefore stay only in the in-memory state holders.
                IconButton(
                    onClick = { showOnboardingModal.value = false },
                    modifier = Modifier
                        .size(28.dp)
                        .background(Color.White.copy(alpha = 0.1f), CircleShape)
                ) {
                    Text(text = "\u2715", color = Color.White, fontSize = 12.sp)
                }
            }
        }

        // Two columns share the width equally through weight(1f): the left one holds identity
        // (nickname and character type), and the right one holds attire and the save button.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text(
                    text = if (isArabicLanguage.value)
                        "\u270d\ufe0f \u0627\u0644\u0627\u0633\u0645 \u0627\u0644\u0645\u0633\u062a\u0639\u0627\u0631 \u0623\u0648 \u0644\u0642\u0628\u0643 \u0644\u0644\u062a\u0633\u0648\u0642:"
                    else "\u270d\ufe0f Shopper Alias / Nickname:",
                    color = Color(0xFFF1F5F9),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold
                )
                // Each keystroke is written straight into shopperNickname, and the field displays
                // that same state, so the holder is the single source of truth. No trimming or
                // length limit is applied here, and the text is saved exactly as typed.
                OutlinedTextField(
                    value = shopperNickname.value,
                    onValueChange = { shopperNickname.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    placeholder = {
                        Text(
                            text = if (isArabicLanguage.value) "\u0627\u0633\u0645\u0643" else "Your nickname",
                            color = Color(0xFF94A3B8),
                            fontSize = 11.sp
                        )
                    },
                    singleLine = true,
                    shape = RoundedCornerShape(12.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = Color(0xFFFEF08A),
                        unfocusedTextColor = Color.White,
                        focusedContainerColor = Color.Black.copy(alpha = 0.4f),
                        unfocusedContainerColor = Color.Black.copy(alpha = 0.3f),
                        cursorColor = Color(0xFF2563EB),
                        focusedBorderColor = Color(0xFFFEF08A),
                        unfocusedBorderColor = Color(0xFF2563EB).copy(alpha = 0.6f)
                    )
                )
                // The row holds the suggestion label followed by the chips; spacedBy(6.dp) puts
                // equal gaps between every child, including the gap after the label.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = if (isArabicLanguage.value) "\u0627\u0642\u062a\u0631\u0627\u062d\u0627\u062a:" else "Quick:",
                        color = Color(0xFF94A3B8),
                        fontSize = 9.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // The four suggestions are fixed literals, shown the same way whatever the
                    // language setting. Tapping a chip replaces the whole nickname with that
                    // literal rather than appending to it, and it leaves gender and outfit
                    // untouched.
                    listOf(
                        "\u0633\u0644\u0637\u0627\u0646",
                        "\u0646\u0648\u0631\u0629",
                        "\u0641\u0647\u062f",
                        "\u0633\u0627\u0631\u0629"
                    ).forEach { sName ->
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(8.dp))
                                .background(Color(0xFF2563EB).copy(alpha = 0.15f))
                                .border(1.dp, Color(0xFF2563EB).copy(alpha = 0.35f), RoundedCornerShape(8.dp))
                                .clickable { shopperNickname.value = sName }
                                .padding(horizontal = 8.dp, vertical = 3.dp)
                        ) {
                            Text(
                                text = sName,
                                color = Color(0xFFFEF08A),
                                fontSize = 10.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
                // The label for the gender row; its Arabic variant also carries a Latin word in
                // parentheses, so both scripts appear in that mode.
                Text(
                    text = if (isArabicLanguage.value)
                        "\ud83d\udc64 \u0646\u0648\u0639 \u0627\u0644\u0634\u062e\u0635\u064a\u0629 (Gender):"
                    else "\ud83d\udc64 Character Type:",
                    color = Color(0xFFF1F5F9),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold
                )
                // Two selectable tiles with equal weight; selection is derived purely from
                // comparing shopperGender to the literals "male" and "female", with no separate
                // selected-index state.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // The comparison is exact and case-sensitive, so a stored value such as "Male"
                    // or an empty string leaves this tile unhighlighted.
                    val isMale = shopperGender.value == "male"
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(14.dp))
                            .background(
                                (if (isMale) Color(0xFF2563EB) else Color.White)
                                    .copy(alpha = if (isMale) 0.25f else 0.04f)
                            )
                            .border(
                                if (isMale) 2.dp else 1.dp,
                                if (isMale) Color(0xFF2563EB) else Color.White.copy(alpha = 0.15f),
                                RoundedCornerShape(14.dp)
                            )
                            .clickable {
                                // Setting gender causes recomposition, which re-evaluates isMale,
                                // isFemale and activeOutfits, so the highlight and the outfit list
                                // switch together.
                                shopperGender.value = "male"
                                // isBlank treats empty and whitespace-only text alike: a nickname
                                // of "   " is replaced by the default, while any visible text the
                                // user typed is kept.
                                if (shopperNickname.value.isBlank()) {
                                    // The default is the same literal as the first quick
                                    // suggestion chip.
                                    shopperNickname.value = "\u0633\u0644\u0637\u0627\u0646"
                                }
                            }
                            .padding(horizontal = 10.dp, vertical = 8.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // The tile text colours follow isMale: a white title and accent subtitle
                        // when selected, muted greys otherwise.
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Text(text = "\ud83d\udc68", fontSize = 20.sp)
                            Text(
                                text = if (isArabicLanguage.value) "\u0631\u062c\u0644 | Gentleman" else "Gentleman",
                                color = if (isMale) Color.White else Color(0xFF94A3B8),
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Bold
                            )
                            Text(
                                text = if (isArabicLanguage.value)
                                    "\u0628\u0634\u062a \u0648\u062b\u0648\u0628 \u0623\u0648 \u062a\u0643\u0633\u064a\u062f\u0648"
                                else "Bisht or Tuxedo",
                                color = if (isMale) Color(0xFF2563EB) else Color(0xFF64748B),
                                fontSize = 9.sp
                            )
                        }
                    }
                    // If shopperGender holds neither literal, neither tile is highlighted, even
                    // though the outfit list below still falls back to the male set.
                    val isFemale = shopperGender.value == "female"
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(14.dp))
                            .background(
                                (if (isFemale) Color(0xFF2563EB) else Color.White)
                                    .copy(alpha = if (isFemale) 0.25f else 0.04f)
                            )
                            .border(
                                if (isFemale) 2.dp else 1.dp,
                                if (isFemale) Color(0xFF2563EB) else Color.White.copy(alpha = 0.15f),
                                RoundedCornerShape(14.dp)
                            )
                            .clickable {
                                // Mirrors the male tile: it sets the literal the outfit switch
                                // checks for, and on a blank nickname it fills in the same literal
                                // as the second quick suggestion.
                                shopperGender.value = "female"
                                if (shopperNickname.value.isBlank()) {
                                    // This overwrite runs only on blank input, so switching from
                                    // male to female after the male default was filled keeps the
                                    // male default nickname.
                                    shopperNickname.value = "\u0646\u0648\u0631\u0629"
                                }
                            }
                            .padding(horizontal = 10.dp, vertical = 8.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Text(text = "\ud83d\udc69", fontSize = 20.sp)
                            Text(
                                text = if (isArabicLanguage.value) "\u0633\u064a\u062f\u0629 | Lady" else "Lady",
                                color = if (isFemale) Color.White else Color(0xFF94A3B8),
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Bold
                            )
                            Text(
                                text = if (isArabicLanguage.value)
                                    "\u0639\u0628\u0627\u0621\u0629 \u0645\u0644\u0643\u064a\u0629 \u0623\u0648 \u0643\u0648\u062a\u0648\u0631"
                                else "Royal Abaya & Gown",
                                color = if (isFemale) Color(0xFF2563EB) else Color(0xFF64748B),
                                fontSize = 9.sp
                            )
                        }
                    }
                }
            }

            // The attire column stacks its label, the two outfit rows and the save button with 8dp
            // gaps.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text(
                    text = if (isArabicLanguage.value)
                        "\u2728 \u0645\u0638\u0647\u0631 \u0627\u0644\u0628\u062f\u0627\u064a\u0629 \u0648\u0627\u0644\u0623\u0632\u064a\u0627\u0621 \u0627\u0644\u0645\u0644\u0643\u064a\u0629:"
                    else "\u2728 Starting Luxury Attire:",
                    color = Color(0xFFF1F5F9),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold
                )
                // Each Triple is (wardrobe index, Arabic title, English title). Both lists use
                // indices 0 to 3 in the same slots, so switching gender keeps shopperWardrobeIndex
                // pointing at the same slot position in the other list.
                val maleOutfits = listOf(
                    Triple(0, "\ud83d\udda4 \u062a\u0643\u0633\u064a\u062f\u0648 \u0625\u064a\u0637\u0627\u0644\u064a", "Midnight Tuxedo"),
                    Triple(1, "\ud83d\udc51 \u0628\u0634\u062a \u0639\u0631\u0628\u064a \u0645\u0630\u0647\u0628", "Royal Bisht & Thobe"),
                    Triple(2, "\ud83d\udc54 \u0628\u0644\u064a\u0632\u0631 \u0631\u0633\u0645\u064a \u0643\u062d\u0644\u064a", "Navy Blazer"),
                    Triple(3, "\u2728 \u0643\u0648\u062a\u0648\u0631 \u062d\u0631\u064a\u0631\u064a \u0641\u0627\u062e\u0631", "Silk Couture")
                )
                val femaleOutfits = listOf(
                    Triple(0, "\ud83d\udda4 \u0628\u062f\u0644\u0629 \u062a\u0643\u0633\u064a\u062f\u0648 \u0641\u0627\u062e\u0631\u0629", "Bespoke Tuxedo"),
                    Triple(1, "\ud83d\udc51 \u0639\u0628\u0627\u0621\u0629 \u0645\u0644\u0643\u064a\u0629 \u0648\u062d\u062c\u0627\u0628", "Royal Abaya & Hijab"),
                    Triple(2, "\ud83d\udc54 \u0628\u0644\u064a\u0632\u0631 \u0646\u0633\u0627\u0626\u064a \u0623\u0646\u064a\u0642", "Tailored Blazer"),
                    Triple(3, "\u2728 \u0641\u0633\u062a\u0627\u0646 \u0633\u0647\u0631\u0629 \u0643\u0648\u062a\u0648\u0631", "Silk Evening Gown")
                )
                // Any value other than exactly "female", including empty or unexpected strings,
                // selects the male list. For example, "" shows the male outfits while neither
                // gender tile is highlighted.
                val activeOutfits = if (shopperGender.value == "female") femaleOutfits else maleOutfits

                // Outfits are laid out as two rows of two tiles.
                Column(verticalArrangement = Arrangement.spacedBy(5.dp)) {
                    // The first row renders the first two entries of activeOutfits; the two rows
                    // are filled by take(2) and drop(2) so that together they cover the list once.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        // Destructuring the Triple gives idx, titleAr and titleEn. Selection
                        // compares the stored wardrobe index with idx rather than with the loop
                        // position. With index 1, the second tile here is highlighted; with 2,
                        // nothing in this row is.
                        activeOutfits.take(2).forEach { (idx, titleAr, titleEn) ->
                            val isSel = shopperWardrobeIndex.intValue == idx
                            // Tapping stores this tile's idx; gender is not changed. An index
                            // outside 0 to 3, for example one loaded from older storage, matches
                            // no tile, so none is highlighted until the user taps one.
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .clip(RoundedCornerShape(10.dp))
                                    .background(
                                        (if (isSel) Color(0xFF2563EB) else Color.White)
                                            .copy(alpha = if (isSel) 0.25f else 0.04f)
                                    )
                                    .border(
                                        if (isSel) 1.5.dp else 1.dp,
                                        if (isSel) Color(0xFF2563EB) else Color.White.copy(alpha = 0.12f),
                                        RoundedCornerShape(10.dp)
                                    )
                                    .clickable { shopperWardrobeIndex.intValue = idx }
                                    .padding(horizontal = 8.dp, vertical = 7.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                // The Arabic title is always the prominent line, whatever the
                                // language setting, and turns the highlight colour when selected;
                                // the English title stays small and muted in both states.
                                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                    Text(
                                        text = titleAr,
                                        color = if (isSel) Color(0xFFFEF08A) else Color.White,
                                        fontSize = 10.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                    Text(
                                        text = titleEn,
                                        color = Color(0xFF94A3B8),
                                        fontSize = 8.sp
                                    )
                                }
                            }
                        }
                    }
                    // The second row takes the remaining entries via drop(2), which are indices 2
                    // and 3 in both lists; its tiles repeat the first row's styling and click
                    // behaviour exactly.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        // Because drop(2) returns everything after the first two, adding a fifth
                        // Triple to either list would put three equally weighted tiles in this
                        // row.
                        activeOutfits.drop(2).forEach { (idx, titleAr, titleEn) ->
                            val isSel = shopperWardrobeIndex.intValue == idx
                            // As in the first row, a click writes idx into the shared wardrobe
                            // state, which recomposes both rows so that exactly one tile with a
                            // matching index shows as selected.
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .clip(RoundedCornerShape(10.dp))
                                    .background(
                                        (if (isSel) Color(0xFF2563EB) else Color.White)
                                            .copy(alpha = if (isSel) 0.25f else 0.04f)
                                    )
                                    .border(
                                        if (isSel) 1.5.dp else 1.dp,
                                        if (isSel) Color(0xFF2563EB) else Color.White.copy(alpha = 0.12f),
                                        RoundedCornerShape(10.dp)
                                    )
                                    .clickable { shopperWardrobeIndex.intValue = idx }
                                    .padding(horizontal = 8.dp, vertical = 7.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                // The selected tile's Arabic line switches to the highlight
                                // colour; unselected tiles show it in white.
                                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                    Text(
                                        text = titleAr,
                                        color = if (isSel) Color(0xFFFEF08A) else Color.White,
                                        fontSize = 10.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                    Text(
                                        text = titleEn,
                                        color = Color(0xFF94A3B8),
                                        fontSize = 8.sp
                                    )
                                }
                            }
                        }
                    }
                }

                // The four key strings written here are what links these values to any later read
                // of the same SharedPreferences. The editor chain is committed with apply, which
                // updates the in-memory preferences at once and writes to disk asynchronously. No
                // check is made on the nickname, so an empty value is stored as empty.
                Button(
                    onClick = {
                        shopperPrefs.edit()
                            .putString("shopper_nickname", shopperNickname.value)
                            .putString("shopper_gender", shopperGender.value)
                            .putInt("shopper_wardrobe_index", shopperWardrobeIndex.intValue)
                            .putBoolean("has_completed_onboarding", true)
                            .apply()
                        hasCompletedOnboarding.value = true
                        showOnboardingModal.value = false
                        isThirdPerson.value = true
                        nativeMallViewRef.value?.invalidate()
                        Toast.makeText(
                            context,
                            if (isArabicLanguage.value) "\u062a\u0645 \u0627\u0644\u062d\u0641\u0638" else "Saved",
                            Toast.LENGTH_SHORT
                        ).show()
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 4.dp)
                        .height(44.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFF2563EB),
                        contentColor = Color(0xFF0A0F1D)
                    )
                ) {
                    // The button label follows the language toggle; tapping it runs the
                    // persistence and state changes in the onClick above, in this order: write
                    // preferences, mark completion, hide the modal, switch to third person,
                    // request a redraw of the native view and show a short Toast.
                    Text(
                        text = if (isArabicLanguage.value)
                            "\u062d\u0641\u0638 \u0648\u062f\u062e\u0648\u0644 \u0627\u0644\u0645\u0648\u0644"
                        else "Save & Enter Mall",
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}
