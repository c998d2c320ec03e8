/*
 * Renders the address section of a checkout form as one composable. It shows a tappable country
 * card, text fields for administrative division, city, district, street and an optional postal
 * code, then a delivery and shipping summary card. Text values and two flags arrive as
 * MutableState objects owned by the caller and are bound with property delegation, so each
 * keystroke or chip tap writes straight back into the caller's state and triggers recomposition.
 * Field validity is computed outside and passed in as plain booleans, and error styling appears
 * only while the shared validation-errors flag is true. Every label switches between Arabic and
 * English on isAr, and country-specific wording comes from the selected SovereignCountry.
 */
package com.peldatix.app.presentation.checkout

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.MailOutline
import androidx.compose.material.icons.filled.Place
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Takes form values as MutableState instead of plain values plus callbacks, so the caller keeps
 * ownership of the state while this function both reads and writes it. The validity flags are
 * inputs only and are never recomputed here, so after an edit the red markers change only when the
 * caller passes new booleans on the next recomposition.
 */
@Composable
@Suppress("LongMethod")
private fun CheckoutScreenContent(

    // ----------------------------
    // STATE (as values, no delegated props)
    // ----------------------------
    isZipValid: Boolean,
    isStreetValid: Boolean,
    isCityValid: Boolean,
    selectedCountry: SovereignCountry,
    isAr: Boolean,
    isDivisionValid: Boolean,

    // ----------------------------
    // DELEGATES (as MutableState<T>)
    // ----------------------------
    showCountrySheetDelegate: MutableState<Boolean>,
    administrativeDivisionDelegate: MutableState<String>,
    showValidationErrorsDelegate: MutableState<Boolean>,
    cityDelegate: MutableState<String>,
    districtOrLocalityDelegate: MutableState<String>,
    streetDelegate: MutableState<String>,
    zipCodeDelegate: MutableState<String>,

    // ----------------------------
    // EXISTING VALUE PARAMETERS
    // ----------------------------
    deliveryWindow: String,
    shipping: Double,
) {

    // Spacing of 10.dp applies between every direct child, including error texts and the chip row,
    // so a hidden error message also removes its gap.
    Column(
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {

    // --------------------------------------------------------
    // SOVEREIGN COUNTRY SELECTOR
    // --------------------------------------------------------
    var showCountrySheet by showCountrySheetDelegate
    // Each `by` binding reads the state's value on access and assigns through setValue, so `city =
    // it` below updates cityDelegate.value, and reading these values subscribes this composable to
    // them.
    var administrativeDivision by administrativeDivisionDelegate
    var showValidationErrors by showValidationErrorsDelegate
    var city by cityDelegate
    var districtOrLocality by districtOrLocalityDelegate
    var street by streetDelegate
    var zipCode by zipCodeDelegate
    // The whole card is the click target. A tap sets the shared sheet flag to true through the
    // delegate, and nothing in this function sets it back to false.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { showCountrySheet = true },
        shape = RoundedCornerShape(12.dp),
        color = Color(0xFF131B2E),
        border = BorderStroke(1.dp, Color(0xFF334155))
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The flag is drawn as plain text at 24.sp, so it renders as whatever characters
            // SovereignCountry.flag holds.
            Text(selectedCountry.flag, fontSize = 24.sp)
            // weight(1f) gives the name and currency column all remaining row width, which keeps
            // the chevron pinned to the right edge.
            Column(Modifier.weight(1f)) {
                Text(
                    if (isAr) selectedCountry.nameAr else selectedCountry.nameEn,
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Text(
                    if (isAr) selectedCountry.currencySymbolAr else selectedCountry.currencySymbolEn,
                    color = Color(0xFF888888),
                    fontSize = 11.sp
                )
            }
            // The chevron is decoration only, and taps on it are handled by the surrounding
            // Surface.
            Text("›", color = Color(0xFF666666), fontSize = 20.sp)
        }
    }

        // --------------------------------------------------------
        // ADMINISTRATIVE DIVISION
        //
        // Country-specific label and placeholder come from
        // SovereignCountry.
        // --------------------------------------------------------
        OutlinedTextField(
            value = administrativeDivision,
            onValueChange = { administrativeDivision = it },
            modifier = Modifier.fillMaxWidth(),
            label = {
                Text(
                    text = if (isAr) selectedCountry.divisionLabelAr
                    else selectedCountry.divisionLabelEn,
                    color = Color(0xFFAAAAAA)
                )
            },
            placeholder = {
                Text(
                    text = if (isAr) selectedCountry.divisionPlaceholderAr
                    else selectedCountry.divisionPlaceholderEn,
                    color = Color(0xFF555555)
                )
            },
            leadingIcon = { Icon(Icons.Default.Place, contentDescription = null) },
            shape = RoundedCornerShape(12.dp),
            colors = customTextFieldColors(),
            isError = showValidationErrors && !isDivisionValid,
            singleLine = true
        )
        // An error hint needs both conditions. For example, isDivisionValid=false with
        // showValidationErrors=false shows neither the red outline nor this text.
        if (showValidationErrors && !isDivisionValid) {
            // The Arabic message reuses the country's Arabic division label with every asterisk
            // removed and the ends trimmed, so a label "X *" yields "X". The English message is
            // fixed and ignores the label.
            Text(
                text = if (isAr)
                    "يرجى تحديد ${selectedCountry.divisionLabelAr.replace("*", "").trim()}"
                else
                    "Please specify administrative division",
                color = Color(0xFFEF4444),
                fontSize = 11.sp
            )
        }

        // Quick-select chips — popular divisions for the selected country
        if (selectedCountry.popularDivisionsAr.isNotEmpty()) {
            // The row appears only when the Arabic popular list is non-empty, and that check is
            // made in both languages, while the English branch below takes its chips from
            // popularDivisionsEn.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 2.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top
            ) {
                val chips = if (isAr) selectedCountry.popularDivisionsAr
                else selectedCountry.popularDivisionsEn

                // At most the first four entries become chips. A shorter list gives fewer chips,
                // and duplicate entries are not merged.
                chips.take(4).forEach { division ->
                    val isSelected = administrativeDivision == division
                    // Tapping a chip replaces the typed division with the chip's exact string. The
                    // highlight depends on exact string equality, so typed text differing only by
                    // a trailing space or by letter case leaves every chip unhighlighted.
                    Surface(
                        modifier = Modifier
                            .clickable { administrativeDivision = division },
                        shape = RoundedCornerShape(14.dp),
                        color = if (isSelected) Color(0xFF2563EB).copy(alpha = 0.3f)
                        else Color(0xFF1E293B),
                        border = BorderStroke(
                            0.8.dp,
                            if (isSelected) Color(0xFF38BDF8) else Color(0xFF334155)
                        )
                    ) {
                        // The 9.sp centred text keeps up to four chips on one row; the row has no
                        // scrolling or wrapping, so long names are squeezed rather than moved to a
                        // new line.
                        Text(
                            text = division,
                            color = if (isSelected) Color(0xFF4dbd9a) else Color(0xFF888888),
                            fontSize = 9.sp,
                            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.padding(vertical = 6.dp, horizontal = 4.dp)
                        )
                    }
                }
            }
        }

        // 2. CITY
        OutlinedTextField(
            value = city,
            onValueChange = { city = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(if (isAr) "المدينة" else "City (مدينة / City)", color = Color(0xFFAAAAAA)) },
            placeholder = {
                Text(
                    if (isAr) "القاهرة، Dubai، London..." else "Cairo, Dubai, London...",
                    color = Color(0xFF555555)
                )
            },
            leadingIcon = { Icon(Icons.Default.LocationOn, contentDescription = null) },
            shape = RoundedCornerShape(12.dp),
            colors = customTextFieldColors(),
            isError = showValidationErrors && !isCityValid,
            singleLine = true
        )
        // The city hint follows the same rule as the division hint: it appears only in validation
        // mode and only when the caller reports the city as invalid.
        if (showValidationErrors && !isCityValid) {
            Text(
                if (isAr) "يرجى تحديد المدينة" else "Please enter your city",
                color = Color(0xFFEF4444),
                fontSize = 11.sp
            )
        }

        // 3. DISTRICT / LOCALITY
        OutlinedTextField(
            value = districtOrLocality,
            onValueChange = { districtOrLocality = it },
            modifier = Modifier.fillMaxWidth(),
            label = {
                Text(
                    if (isAr) selectedCountry.districtLabelAr else selectedCountry.districtLabelEn,
                    color = Color(0xFFAAAAAA)
                )
            },
            placeholder = {
                Text(
                    if (isAr) selectedCountry.districtPlaceholderAr else selectedCountry.districtPlaceholderEn,
                    color = Color(0xFF555555)
                )
            },
            leadingIcon = { Icon(Icons.Default.Place, contentDescription = null) },
            shape = RoundedCornerShape(12.dp),
            colors = customTextFieldColors(),
            singleLine = true
        )

        // 4. STREET ADDRESS
        OutlinedTextField(
            value = street,
            onValueChange = { street = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(if (isAr) "الشارع والمنزل *" else "Street & Building *", color = Color(0xFFAAAAAA)) },
            placeholder = {
                Text(
                    if (isAr) "10 شارع الثورة، شقة 3، الطابق الثاني" else "10 Revolution St, Apt 3, 2nd floor",
                    color = Color(0xFF555555)
                )
            },
            leadingIcon = { Icon(Icons.Default.Home, contentDescription = null) },
            shape = RoundedCornerShape(12.dp),
            colors = customTextFieldColors(),
            isError = showValidationErrors && !isStreetValid,
            singleLine = true
        )
        // The street is the last always-visible required field, and its hint shows under the same
        // two conditions as the others. The district field above has no isError and is never
        // flagged.
        if (showValidationErrors && !isStreetValid) {
            Text(
                if (isAr) "يرجى كتابة العنوان بالتفصيل" else "Please enter your detailed street address",
                color = Color(0xFFEF4444),
                fontSize = 11.sp
            )
        }

        // 5. ZIP / POSTAL CODE (Country-specific requirement)
        if (selectedCountry.requiresPostalCode || selectedCountry.supportsPostalCode) {
            // The field is composed when the country either requires or merely supports postal
            // codes. When neither holds, the field disappears, but zipCode keeps its previous
            // value because nothing here clears it.
            OutlinedTextField(
                value = zipCode,
                onValueChange = { zipCode = it },
                modifier = Modifier.fillMaxWidth(),
                label = {
                    Text(
                        when {
                            // With a single condition this `when` works as an if/else. Only the
                            // label is localized, while the placeholder hint below is the same in
                            // both languages.
                            isAr             -> selectedCountry.postalCodeLabelAr
                            else             -> selectedCountry.postalCodeLabelEn
                        },
                        color = Color(0xFFAAAAAA)
                    )
                },
                placeholder = {
                    Text(
                        selectedCountry.postalCodeHint,
                        color = Color(0xFF555555)
                    )
                },
                leadingIcon = { Icon(Icons.Default.MailOutline, contentDescription = null) },
                shape = RoundedCornerShape(12.dp),
                colors = customTextFieldColors(),
                isError = showValidationErrors && selectedCountry.requiresPostalCode && !isZipValid,
                singleLine = true
            )
            // Error display also needs requiresPostalCode. For example, a country with
            // supportsPostalCode=true and requiresPostalCode=false shows the field, yet
            // isZipValid=false produces no red outline and no hint.
            if (showValidationErrors && selectedCountry.requiresPostalCode && !isZipValid) {
                Text(
                    if (isAr) "الرمز البريدي مطلوب لهذه الدولة"
                    else "Postal code is required for this country",
                    color = Color(0xFFEF4444),
                    fontSize = 11.sp
                )
            }
        }

        // --------------------------------------------------------
        // HUB DELIVERY WINDOW AND SHIPPING
        // --------------------------------------------------------
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(10.dp),
            color = Color(0xFF1E293B),
            border = BorderStroke(1.dp, Color(0xFF334155))
        ) {
            // This column lays out the heading, the delivery window and the shipping row, 4.dp
            // apart.
            Column(
                modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text(
                    text = when {
                        // The heading is fixed text in each language and does not depend on the
                        // selected country.
                        isAr -> "شحن إلى المقر"
                        else -> "Ship to Hub"
                    },
                    color = Color(0xFF4dbd9a),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold
                )
                // Pre-formatted delivery window
                Text(
                    text = deliveryWindow,
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
                // SpaceBetween places the label at the start of the row and the amount at the end,
                // whatever the row width.
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    Text(if (isAr) "الشحن" else "Shipping", color = Color(0xFF888888), fontSize = 12.sp)
                    // String.format with "%.2f" always prints two decimals using the JVM default
                    // locale, so 45.5 gives "EGP 45.50" and 7.0 gives "EGP 7.00". In locales whose
                    // decimal separator is a comma, the comma appears in place of the point.
                    Text("EGP ${String.format("%.2f", shipping)}", color = Color(0xFF2d8a6e), fontSize = 12.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}
