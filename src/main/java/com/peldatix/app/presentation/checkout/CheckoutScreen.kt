/*
 * Renders a Compose checkout form that collects a delivery address and a payment choice, shows
 * prices derived from the cart total in the view model's state, and submits an order through
 * CheckoutViewModel.createOrder. Field values start from a private SharedPreferences file and are
 * written back there only when a valid form is submitted. The country list at the top drives field
 * labels, placeholders, the phone prefix, the currency symbol and whether a postal code is
 * required. Picking a country in the bottom sheet clears the region, district and postal code
 * fields. The screen follows uiState: isLoading drives the button's spinner, isSuccess with an
 * order response triggers onOrderSuccess, and a non-null error opens a dialog.
 */
package com.peldatix.app.presentation.checkout

import android.app.Activity
import android.content.Context
import android.view.WindowManager
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Apartment
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Domain
import androidx.compose.material.icons.filled.Event
import androidx.compose.material.icons.filled.Handshake
import androidx.compose.material.icons.filled.HomeWork
import androidx.compose.material.icons.filled.Inventory
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.LocalShipping
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.MarkunreadMailbox
import androidx.compose.material.icons.filled.Notes
import androidx.compose.material.icons.filled.Payment
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material.icons.filled.Print
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Security
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.material.icons.filled.VerifiedUser
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.peldatix.app.core.util.LocalizationManager
import com.peldatix.app.domain.model.Address
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

// ── Supported Countries with localized address formats ─────────────────────────
val SOVEREIGN_COUNTRIES: List<SovereignCountry> = listOf(
    SovereignCountry(
        "SA", "المملكة العربية السعودية", "Saudi Arabia", "🇸🇦", "+966", "SAR", "ر.س", "SAR",
        "المنطقة (المحافظة/الإمارة) *", "Province / Region *",
        "مثال: منطقة الرياض / مكة المكرمة", "e.g. Riyadh Region / Makkah",
        "الحي السكني *", "District / Neighborhood *",
        "مثال: حي النخيل / حي الملقا", "e.g. Al-Nakheel / Al-Malqa",
        "الرياض / جدة / الدمام", "Riyadh / Jeddah / Dammam",
        false, true,
        listOf("منطقة الرياض", "منطقة مكة المكرمة", "المنطقة الشرقية", "منطقة المدينة", "منطقة عسير", "منطقة القصيم"),
        listOf("Riyadh", "Makkah", "Eastern Province", "Madinah", "Asir", "Qassim")
    ),
    SovereignCountry(
        "AE", "الإمارات العربية المتحدة", "United Arab Emirates", "🇦🇪", "+971", "AED", "د.إ", "AED",
        "الإمارة *", "Emirate *",
        "مثال: دبي / أبوظبي / الشارقة", "e.g. Dubai / Abu Dhabi / Sharjah",
        "المنطقة / الحي *", "Area / Community *",
        "مثال: دبي مارينا / الخليج التجاري", "e.g. Dubai Marina / Business Bay",
        "دبي / أبوظبي / الشارقة", "Dubai / Abu Dhabi / Sharjah",
        false, false,
        listOf("دبي", "أبوظبي", "الشارقة", "عجمان", "رأس الخيمة", "الفجيرة"),
        listOf("Dubai", "Abu Dhabi", "Sharjah", "Ajman", "Ras Al Khaimah", "Fujairah")
    ),
    SovereignCountry(
        "YE", "الجمهورية اليمنية", "Yemen", "🇾🇪", "+967", "USD", "$", "$",
        "المحافظة *", "Governorate *",
        "مثال: صنعاء / عدن / حضرموت / تعز / مأرب", "e.g. Sana'a / Aden / Hadhramaut / Taiz / Marib",
        "المديرية / المنطقة *", "Directorate / District *",
        "مثال: مديرية المعلا / المنصورة / السبعين / المكلا", "e.g. Al-Mualla / Al-Mansoura / Al-Sabeen / Mukalla",
        "عدن / صنعاء / المكلا / تعز", "Aden / Sana'a / Mukalla / Taiz",
        false, false,
        listOf("عدن", "صنعاء", "حضرموت", "تعز", "مأرب", "شبوة", "المهرة", "الحديدة", "إب"),
        listOf("Aden", "Sana'a", "Hadhramaut", "Taiz", "Marib", "Shabwah", "Al-Mahrah", "Hudaydah", "Ibb")
    ),
    SovereignCountry(
        "SO", "جمهورية الصومال", "Somalia", "🇸🇴", "+252", "USD", "$", "$",
        "الولاية / الإقليم (Gobolka) *", "Region / State (Gobolka) *",
        "مثال: بنادر Banaadir / أرض الصومال / بونتلاند", "e.g. Banaadir / Somaliland / Puntland / Jubaland",
        "المديرية / المدينة (Degmada) *", "District / City (Degmada) *",
        "مثال: هودان Hodan / وابري Waaberi / هرجيسا", "e.g. Hodan / Waaberi / Hargeisa / Garowe",
        "مقديشو / هرجيسا / غاروي", "Mogadishu / Hargeisa / Garowe",
        false, false,
        listOf("بنادر (مقديشو)", "أرض الصومال (هرجيسا)", "بونتلاند (غاروي)", "جوبالاند (كيسمايو)", "غلمدغ", "جنوب الغرب"),
        listOf("Banaadir (Mogadishu)", "Somaliland (Hargeisa)", "Puntland (Garowe)", "Jubaland (Kismayo)", "Galmudug", "South West")
    ),
    SovereignCountry(
        "ET", "جمهورية إثيوبيا", "Ethiopia", "🇪🇹", "+251", "USD", "$", "$",
        "الإقليم (Kilil) *", "Regional State (Kilil) *",
        "مثال: أديس أبابا / أوروميا / أمهرة / الصومال الغربي", "e.g. Addis Ababa / Oromia / Amhara / Somali",
        "الكفلي كتيما / المديرية (Sub-city / Woreda) *", "Sub-city / Woreda *",
        "مثال: بولي Bole / يكا Yeka / كيركوس", "e.g. Bole / Yeka / Kirkos / Kolfe",
        "أديس أبابا / ديرة داوا / بحر دار", "Addis Ababa / Dire Dawa / Bahir Dar",
        false, false,
        listOf("أديس أبابا", "أوروميا", "أمهرة", "الإقليم الصومالي", "تيجراي", "ديرة داوا"),
        listOf("Addis Ababa", "Oromia", "Amhara", "Somali Region", "Tigray", "Dire Dawa")
    ),
    SovereignCountry(
        "EG", "جمهورية مصر العربية", "Egypt", "🇪🇬", "+20", "EGP", "ج.م", "EGP",
        "المحافظة *", "Governorate *",
        "مثال: القاهرة / الجيزة / الإسكندرية", "e.g. Cairo / Giza / Alexandria",
        "الحي / المركز / المدينة *", "District / Neighborhood *",
        "مثال: مدينة نصر / المعادي / التجمع الخامس", "e.g. Nasr City / Maadi / New Cairo",
        "القاهرة / الجيزة / الإسكندرية", "Cairo / Giza / Alexandria",
        false, true,
        listOf("القاهرة", "الجيزة", "الإسكندرية", "الشرقية", "الدقهلية", "البحر الأحمر"),
        listOf("Cairo", "Giza", "Alexandria", "Sharqia", "Dakahlia", "Red Sea")
    ),
    SovereignCountry(
        "KW", "دولة الكويت", "Kuwait", "🇰🇼", "+965", "KWD", "د.ك", "KWD",
        "المحافظة *", "Governorate *",
        "مثال: العاصمة / حولي / الفروانية", "e.g. Capital / Hawalli / Farwaniya",
        "المنطقة / القطعة *", "Area / Block *",
        "مثال: السالمية / الرميثية / كيفان", "e.g. Salmiya / Rumaithiya / Kaifan",
        "مدينة الكويت / السالمية", "Kuwait City / Salmiya",
        false, true,
        listOf("العاصمة", "حولي", "الفروانية", "الأحمدي", "الجهراء", "مبارك الكبير"),
        listOf("Capital", "Hawalli", "Farwaniya", "Ahmadi", "Jahra", "Mubarak Al-Kabeer")
    ),
    SovereignCountry(
        "QA", "دولة قطر", "Qatar", "🇶🇦", "+974", "QAR", "ر.ق", "QAR",
        "البلدية *", "Municipality *",
        "مثال: الدوحة / الريان / الوكرة", "e.g. Doha / Al Rayyan / Al Wakrah",
        "المنطقة / الحي *", "Zone / District *",
        "مثال: لوسيل / اللؤلؤة / الخليج الغربي", "e.g. Lusail / The Pearl / West Bay",
        "الدوحة / الوكرة / الخور", "Doha / Al Wakrah / Al Khor",
        false, false,
        listOf("الدوحة", "الريان", "الوكرة", "الخور", "الظعاين", "أم صلال"),
        listOf("Doha", "Al Rayyan", "Al Wakrah", "Al Khor", "Al Daayen", "Umm Salal")
    ),
    SovereignCountry(
        "OM", "سلطنة عُمان", "Oman", "🇴🇲", "+968", "OMR", "ر.ع", "OMR",
        "المحافظة *", "Governorate *",
        "مثال: مسقط / ظفار / شمال الباطنة", "e.g. Muscat / Dhofar / North Batinah",
        "الولاية *", "Wilayat *",
        "مثال: السيب / بوشر / صلالة / صحار", "e.g. Seeb / Bawshar / Salalah / Sohar",
        "مسقط / صلالة / صحار", "Muscat / Salalah / Sohar",
        false, true,
        listOf("مسقط", "ظفار", "شمال الباطنة", "الداخلية", "جنوب الشرقية"),
        listOf("Muscat", "Dhofar", "North Batinah", "Ad Dakhiliyah", "South Sharqiyah")
    ),
    SovereignCountry(
        "BH", "مملكة البحرين", "Bahrain", "🇧🇭", "+973", "BHD", "د.ب", "BHD",
        "المحافظة *", "Governorate *",
        "مثال: العاصمة / المحرق / الشمالية", "e.g. Capital / Muharraq / Northern",
        "المنطقة / المجمع *", "Area / Block *",
        "مثال: المنامة / الرفاع / الجفير", "e.g. Manama / Riffa / Juffair",
        "المنامة / المحرق / الرفاع", "Manama / Muharraq / Riffa",
        false, true,
        listOf("العاصمة", "المحرق", "الشمالية", "الجنوبية"),
        listOf("Capital", "Muharraq", "Northern", "Southern")
    ),
    SovereignCountry(
        "US", "الولايات المتحدة", "United States", "🇺🇸", "+1", "USD", "$", "$",
        "الولاية (State) *", "State *",
        "مثال: California / New York / Texas", "e.g. California / New York / Texas",
        "المقاطعة / الحي (County / Area)", "County / Area",
        "مثال: Los Angeles County / Manhattan", "e.g. Los Angeles County / Manhattan",
        "Los Angeles / New York / Miami", "Los Angeles / New York / Miami",
        true, true,
        listOf("California", "New York", "Texas", "Florida", "Illinois", "Washington"),
        listOf("California", "New York", "Texas", "Florida", "Illinois", "Washington")
    ),
    SovereignCountry(
        "GB", "المملكة المتحدة", "United Kingdom", "🇬🇧", "+44", "GBP", "£", "£",
        "المقاطعة / الإقليم *", "County / Region *",
        "مثال: Greater London / West Midlands", "e.g. Greater London / West Midlands",
        "المنطقة / الحي", "Borough / Neighborhood",
        "مثال: Westminster / Camden", "e.g. Westminster / Camden",
        "London / Manchester / Birmingham", "London / Manchester / Birmingham",
        true, true,
        listOf("Greater London", "Greater Manchester", "West Midlands", "West Yorkshire", "Scotland"),
        listOf("Greater London", "Greater Manchester", "West Midlands", "West Yorkshire", "Scotland")
    )
)

/**
 * Builds the whole checkout screen. viewModel defaults to a Hilt-provided instance scoped to the
 * nearest ViewModelStoreOwner. onBackClick defaults to doing nothing, while onOrderSuccess must be
 * given and receives the id of the created order. All form state below lives in this composition,
 * so it is lost when the screen leaves composition, except what the submit button has written to
 * prefs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CheckoutScreen(
    viewModel: CheckoutViewModel = hiltViewModel(),
    onBackClick: () -> Unit = {},
    onOrderSuccess: (Long) -> Unit
) {
    // collectAsState with no initial value needs a StateFlow, so uiState always has a current
    // value. Every new value recomposes the screen and recomputes the totals and validation flags
    // below.
    val uiState by viewModel.uiState.collectAsState()
    // Captured by the effects and click handlers below for Toasts, SharedPreferences, the locale
    // check and the window flag.
    val context = LocalContext.current
    // Read once when this composable first enters composition. remember has no keys, so a locale
    // change does not flip the texts or the layout direction while the screen stays composed.
    val isArabic = remember { LocalizationManager.isArabic(context) }

    // ── Secure Window / Screenshot Banning ───────────────────────────────────
    DisposableEffect(Unit) {
        // The safe cast yields null when the context is not itself an Activity, for example a
        // wrapper around one. Then neither the flag nor its removal happens, and the window stays
        // capturable.
        val activity = context as? Activity
        // FLAG_SECURE is passed as both value and mask, which turns on only that bit and leaves
        // the window's other flags as they are. The system then keeps the window, with its name,
        // phone and address, out of screenshots and screen recordings while this screen is shown.
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        // With key Unit the effect is set up once per entry into composition, so the flag is set
        // once on entry and cleared once here when the screen leaves.
        onDispose {
            // Removing the bit on leave lets screens shown afterwards in the same window be
            // captured again.
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    // ── SharedPreferences for Pre-filling and Remembering My Location ────────
    val prefs = remember { context.getSharedPreferences("peldatix_checkout_prefs", Context.MODE_PRIVATE) }

    // Form States
    var fullName by remember { mutableStateOf(prefs.getString("customer_name", "") ?: "") }
    // Each text field starts from its saved prefs value. getString is nullable in its signature,
    // which is why every read ends with ?: and an empty default.
    var phoneNumber by remember { mutableStateOf(prefs.getString("customer_phone", "") ?: "") }
    
    // Geographic Form States
    var selectedCountryCode by remember { mutableStateOf(prefs.getString("customer_country_code", "SA") ?: "SA") }
    // Region, district and postal code are also cleared when another country is picked in the
    // sheet. City and street keep their text across that change.
    var administrativeDivision by remember { mutableStateOf(prefs.getString("customer_admin_division", "") ?: "") }
    // City must reach 2 trimmed characters. Its label and placeholder come from the selected
    // country.
    var city by remember { mutableStateOf(prefs.getString("customer_city", "") ?: "") }
    // District has no validation rule: it may stay empty and is still sent, trimmed, inside the
    // Address.
    var districtOrLocality by remember { mutableStateOf(prefs.getString("customer_district", "") ?: "") }
    // Street is a multi-line field, so any line breaks typed here are saved to prefs and sent with
    // only the ends trimmed.
    var street by remember { mutableStateOf(prefs.getString("customer_street", "") ?: "") }
    // Checked, and marked as required, only when the selected country has requiresPostalCode set.
    // For other countries any text, including none, passes.
    var zipCode by remember { mutableStateOf(prefs.getString("customer_zip", "") ?: "") }
    
    // These payment method strings are compared literally by the option cards below and passed as
    // they are to createOrder. "COD" and "Online" are the only values this screen ever sets.
    var selectedPaymentMethod by remember { mutableStateOf("COD") } // Defaulted to COD
    // Not saved to prefs, so the notes always start empty. On submit a trimmed blank value is sent
    // as null.
    var orderNotes by remember { mutableStateOf("") }

    // Becomes true on the first press of the submit button and is never set back. From then on,
    // error texts show under every invalid field, and the button's enabled state follows validity
    // and loading.
    var showValidationErrors by remember { mutableStateOf(false) }
    // Local flag for the failure dialog. It is set by the error effect and cleared by the dialog,
    // and neither path touches uiState.error.
    var showErrorDialog by remember { mutableStateOf(false) }
    // Decides whether the country bottom sheet is in the composition at all. The sheet's own
    // search text lives inside that branch.
    var showCountrySheet by remember { mutableStateOf(false) }

    // Recomputed only when the code changes. A saved code that is not in the list falls back to
    // the first entry, so an unknown value such as "XX" yields the SA entry's labels, currency
    // symbol and postal rule.
    val selectedCountry = remember(selectedCountryCode) {
        SOVEREIGN_COUNTRIES.find { it.code == selectedCountryCode } ?: SOVEREIGN_COUNTRIES[0]
    }

    // Navigation Success side-effect
    LaunchedEffect(uiState.isSuccess) {
        // Keyed on isSuccess alone. The block reruns only when that flag changes value, and it
        // acts only if the response object is already present at that moment.
        if (uiState.isSuccess && uiState.orderResponse != null) {
            // uiState is a delegated property, so the compiler cannot smart-cast orderResponse
            // after the check above. The !! restates that check.
            val orderId = uiState.orderResponse!!.id
            // The Toast is queued before onOrderSuccess. Toasts are displayed by the system rather
            // than inside this composition, so the message stays up after the navigation that the
            // callback may start.
            Toast.makeText(
                context,
                if (isArabic) "تم تقديم طلبك بنجاح! شكراً لاختيارك لوكسفونو" else "Order placed successfully! Thank you for choosing PELDATIX",
                Toast.LENGTH_LONG
            ).show()
            // Passes the created order's id to the caller, which decides where to go next. This
            // screen does not reset its form or view-model state here.
            onOrderSuccess(orderId)
        }
    }

    // Error side-effect
    LaunchedEffect(uiState.error) {
        // Each change of uiState.error restarts this effect, and a non-null value opens the
        // dialog. A new error equal to the previous one leaves the key unchanged and does not
        // restart it.
        if (uiState.error != null) {
            showErrorDialog = true
        }
    }

    // ── Math Logic: Calculation of Pricing ───────────────────────────────────
    val rawSubtotal = uiState.totalAmount
    // The threshold is inclusive: a subtotal of 749.99 pays shipping, while 750.00 does not. The
    // threshold and the fee below are the same numbers whichever country is selected.
    val isFree = rawSubtotal >= 750.0
    // A flat fee of 24.0 applies below the threshold. An empty cart, with a subtotal of exactly
    // 0.0, also gets 0.0, so the shipping row reads as free. For example, 500.0 gives 24.0, and
    // 750.0 or 0.0 gives 0.0.
    val shippingCost = if (isFree || rawSubtotal == 0.0) 0.0 else 24.0
    // For example, a subtotal of 500.0 plus 24.0 gives 524.0, shown as 524.00 in the bottom bar
    // and in the breakdown card. At 800.0 the total stays 800.0.
    val grandTotal = rawSubtotal + shippingCost

    // ── Strict Form Validation State ─────────────────────────────────────────
    val isNameValid = fullName.trim().length >= 2
    // Counts characters after trimming, not digits: "555 123" has 7 characters and passes, while
    // "12345" fails. The country prefix shown beside the field is not part of this value.
    val isPhoneValid = phoneNumber.trim().length >= 7
    // The region needs at least 2 characters after trimming, so "  A " fails and "AB" passes.
    val isRegionValid = administrativeDivision.trim().length >= 2
    // Same 2-character floor as the region. District has no matching flag and so never blocks a
    // submit.
    val isCityValid = city.trim().length >= 2
    // Street needs 3 characters after trimming: "  5B " trims to 2 and fails, while "5B1" passes.
    val isStreetValid = street.trim().length >= 3
    // The short-circuit makes this true for any input when the country's requiresPostalCode is
    // false. Otherwise at least 3 trimmed characters are needed.
    val isZipValid = !selectedCountry.requiresPostalCode || zipCode.trim().length >= 3

    // Rebuilt on every recomposition from the current field values. It gates the submit action
    // and, after the first press, the button's enabled state. District and notes take no part in
    // it.
    val isFormValid = isNameValid && isPhoneValid && isRegionValid && isCityValid && isStreetValid && isZipValid

    // Delivery Estimation Calculation (2 to 4 days window)
    val dateFormat = remember {
        // The pattern "d MMMM" prints the day of month without padding, followed by the full month
        // name in the formatter's locale, so month names come out in Arabic or English.
        val localeAr = Locale("ar")
        val localeEn = Locale.ENGLISH
        val arabicFormatter = SimpleDateFormat("d MMMM", localeAr)
        val englishFormatter = SimpleDateFormat("d MMMM", localeEn)
        
        // Calendar.add rolls over month and year ends. Two days after the 30th of a 31-day month
        // therefore lands on the 1st of the next month, with that month's name.
        val startCal = Calendar.getInstance().apply { add(Calendar.DATE, 2) } // 2 days from now
        // Each Calendar starts from the current time separately, so the two ends are exactly two
        // days apart.
        val endCal = Calendar.getInstance().apply { add(Calendar.DATE, 4) }   // 4 days from now
        // The range is built once, when the composition first runs, because remember has no keys.
        // It does not move forward if the screen stays open past midnight. The result is the day
        // and month of today plus 2, a dash, then the day and month of today plus 4.
        if (isArabic) {
            "${arabicFormatter.format(startCal.time)} - ${arabicFormatter.format(endCal.time)}"
        } else {
            "${englishFormatter.format(startCal.time)} - ${englishFormatter.format(endCal.time)}"
        }
    }

    // Sets the layout direction for everything inside, so Rows, paddings and start/end alignment
    // mirror for Arabic. Arrows that point a way are chosen by hand below, because these icon
    // vectors are drawn the same in both directions.
    CompositionLocalProvider(
        LocalLayoutDirection provides if (isArabic) LayoutDirection.Rtl else LayoutDirection.Ltr
    ) {
        // Scaffold reserves space for the top bar and the bottom price/submit bar. It passes the
        // remaining insets as padding to the list, so the last cards can scroll clear of the fixed
        // bottom bar.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = {
                        Text(
                            text = if (isArabic) "الدفع الآمن" else "Secure Checkout",
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            color = Color.White,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.fillMaxWidth()
                        )
                    },
                    navigationIcon = {
                        IconButton(onClick = onBackClick) {
                            // Under right-to-left layout the back action sits on the right, so an
                            // arrow pointing right is used for Arabic. The plain ArrowBack vector
                            // would still point left there.
                            Icon(
                                imageVector = if (isArabic) Icons.Default.ArrowForward else Icons.Default.ArrowBack,
                                contentDescription = if (isArabic) "رجوع" else "Back",
                                tint = Color.White
                            )
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = Color(0xFF141312)
                    )
                )
            },
            bottomBar = {
                Surface(
                    color = Color(0xFF141312),
                    shadowElevation = 12.dp,
                    tonalElevation = 12.dp
                ) {
                    // The bottom bar stays fixed while the list scrolls, so the grand total and
                    // the submit button remain visible at every scroll position.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        // Summary Line
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Label for the same grandTotal that the breakdown card shows at the
                            // end of the list.
                            Text(
                                text = if (isArabic) "الإجمالي الكلي" else "Grand Total",
                                color = Color.White,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Bold
                            )
                            // Shows the symbol for the current language and country, a space, then
                            // the total with two decimals. String.format without a Locale uses the
                            // device default, so digits and the decimal separator follow it: 524.0
                            // prints as 524.00 under an English locale.
                            Text(
                                text = "${if (isArabic) selectedCountry.currencySymbolAr else selectedCountry.currencySymbolEn} ${String.format("%.2f", grandTotal)}",
                                color = Color(0xFFC9B037),
                                fontSize = 18.sp,
                                fontWeight = FontWeight.ExtraBold
                            )
                        }

                        // Before the first press this button is always enabled. After that, it is
                        // enabled only while the form is valid and no submission is running, which
                        // blocks a second submit while one is in flight. Prefs are written before
                        // createOrder, so the entered address is kept even if the order then
                        // fails. apply() writes in the background, and the raw untrimmed text is
                        // stored.
                        Button(
                            onClick = {
                                showValidationErrors = true
                                if (isFormValid) {
                                    // Save user information in shared prefs to remember "My Location"
                                    prefs.edit()
                                        .putString("customer_name", fullName)
                                        .putString("customer_phone", phoneNumber)
                                        .putString("customer_country_code", selectedCountry.code)
                                        .putString("customer_admin_division", administrativeDivision)
                                        .putString("customer_city", city)
                                        .putString("customer_district", districtOrLocality)
                                        .putString("customer_street", street)
                                        .putString("customer_zip", zipCode)
                                        .apply()

                                    // Text values are trimmed here, while the prefs above keep
                                    // them as typed. country is the code of the resolved entry,
                                    // not the raw saved string.
                                    viewModel.createOrder(
                                        customerName = fullName.trim(),
                                        customerPhone = phoneNumber.trim(),
                                        address = Address(latitude = 0.0, longitude = 0.0, city = city.trim(), country = selectedCountry.code, street = street.trim(), administrativeDivision = administrativeDivision.trim(), districtOrLocality = districtOrLocality.trim(), zipCode = zipCode.trim()),
                                        paymentMethod = selectedPaymentMethod,
                                        orderNotes = orderNotes.trim().ifBlank { null }
                                    )
                                }
                            },
                            enabled = if (showValidationErrors) (isFormValid && !uiState.isLoading) else true,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(50.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color(0xFFC9B037), // Elegant Gold
                                contentColor = Color.Black,
                                disabledContainerColor = Color(0xFF43423F),
                                disabledContentColor = Color(0xFF9C988D)
                            ),
                            shape = RoundedCornerShape(12.dp)
                        ) {
                            // Shows a spinner while a submission runs. Together with the enabled
                            // rule, this is the only sign of progress on screen.
                            if (uiState.isLoading) {
                                // Sized at 18dp with a 2dp stroke to match the shipping icon it
                                // replaces, so the button keeps its height while loading.
                                CircularProgressIndicator(
                                    modifier = Modifier.size(18.dp),
                                    strokeWidth = 2.dp,
                                    color = Color.Black
                                )
                                // Same 8dp gap as in the idle branch, so the text does not shift
                                // sideways between the two states.
                                Spacer(modifier = Modifier.width(8.dp))
                                Text(
                                    text = if (isArabic) "جاري تأمين الطلب..." else "Securing Order...",
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            } else {
                                // The content description is null because the text beside the icon
                                // already names the action.
                                Icon(Icons.Default.LocalShipping, null, Modifier.size(18.dp))
                                Spacer(modifier = Modifier.width(8.dp))
                                Text(
                                    text = if (isArabic) "تأكيد الطلب وإرسال" else "Confirm Order & Checkout",
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.ExtraBold
                                )
                            }
                        }
                    }
                }
            }
        ) { padding ->
            LazyColumn(
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize()
                    .background(Color(0xFF1C1B18)),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // ── 1. Order Summary ────────────────────────────────────────────
                item {
                    // One row per cart entry. The subtitle counts entries, not units: two entries
                    // with quantities 3 and 1 read as 2 items. The singular wording is used only
                    // when exactly one entry exists, and an empty cart reads as 0 items.
                    CheckoutCard(
                        icon = Icons.Default.ShoppingBag,
                        title = if (isArabic) "ملخص الطلب الفاخر" else "Luxury Bag Snapshot",
                        subtitle = if (isArabic) "${uiState.cartItems.size} ${if (uiState.cartItems.size == 1) "عنصر مختار" else "عناصر مختارة"}" else "${uiState.cartItems.size} ${if (uiState.cartItems.size == 1) "Item" else "Items"} verified & secured",
                    ) {
                        // forEach runs inside a single LazyColumn item, so all cart rows are
                        // composed together with this card rather than one by one as they scroll
                        // in.
                        uiState.cartItems.forEach { item ->
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 4.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Quantity badge: the raw quantity with an x before it, such as
                                // x3, on a gold tint at 12% alpha.
                                Text(
                                    text = "x${item.quantity}",
                                    color = Color(0xFFC9B037),
                                    fontSize = 11.sp,
                                    fontWeight = FontWeight.ExtraBold,
                                    modifier = Modifier
                                        .background(Color(0xFFC9B037).copy(alpha = 0.12f), RoundedCornerShape(4.dp))
                                        .padding(horizontal = 6.dp, vertical = 2.dp)
                                )
                                // 8dp gap between the badge and the name, which the layout
                                // direction mirrors for Arabic.
                                Spacer(modifier = Modifier.width(8.dp))
                                // A null product name shows as empty text. weight(1f) gives the
                                // name all the width left between the badge and the price, and a
                                // long name is cut to one line with an ellipsis.
                                Text(
                                    text = item.productName.orEmpty(),
                                    color = Color.White,
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    modifier = Modifier.weight(1f),
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis
                                )
                                // The line total is unit price times quantity, for example 120.0 ×
                                // 3 → 360.00. It uses the same symbol choice and default-locale
                                // formatting as the grand total.
                                Text(
                                    text = "${if (isArabic) selectedCountry.currencySymbolAr else selectedCountry.currencySymbolEn} ${String.format("%.2f", item.price * item.quantity)}",
                                    color = Color(0xFFA09B8C),
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                    }
                }

                // ── 2. Shipping Address Form ────────────────────────────────────
                item {
                    // Every label, placeholder and error message in this card is read from
                    // selectedCountry, so they all change together when another country is picked.
                    CheckoutCard(
                        icon = Icons.Default.LocationOn,
                        title = if (isArabic) "عنوان الشحن المعتمد العالمي" else "Shipping Address Hub",
                        subtitle = if (isArabic) "يرجى تحديد تفاصيل عنوان التوصيل الضمانة" else "Supports standard national & international formatting",
                    ) {
                        // Full Name input
                        OutlinedTextField(
                            value = fullName,
                            onValueChange = { fullName = it },
                            label = { Text(if (isArabic) "الاسم الرباعي الكامل *" else "Full Legal Name *", fontSize = 11.sp) },
                            placeholder = { Text(if (isArabic) "أدخل اسمك بالكامل" else "Enter your full name", color = Color.Gray, fontSize = 12.sp) },
                            leadingIcon = { Icon(Icons.Default.Person, null, Modifier.size(18.dp)) },
                            isError = showValidationErrors && !isNameValid,
                            supportingText = {
                                if (showValidationErrors && !isNameValid) {
                                    // Appears only after the first submit attempt and only while
                                    // this field's rule fails. It goes away on the next keystroke
                                    // that makes the trimmed name 2 or more characters long.
                                    Text(if (isArabic) "يرجى إدخال اسمك بالكامل الصحيح" else "Enter a valid full name", color = Color.Red, fontSize = 10.sp)
                                }
                            },
                            modifier = Modifier.fillMaxWidth(),
                            singleLine = true,
                            shape = RoundedCornerShape(10.dp),
                            colors = customTextFieldColors()
                        )

                        // Phone number input
                        OutlinedTextField(
                            value = phoneNumber,
                            onValueChange = { phoneNumber = it },
                            label = { Text(if (isArabic) "رقم الهاتف للتواصل *" else "Receiver Phone Number *", fontSize = 11.sp) },
                            placeholder = { Text(if (isArabic) "مثال: 0500000000" else "e.g. 0500000000", color = Color.Gray, fontSize = 12.sp) },
                            leadingIcon = { Icon(Icons.Default.Phone, null, Modifier.size(18.dp)) },
                            trailingIcon = { Text(selectedCountry.phonePrefix, color = Color(0xFFA09B8C), fontSize = 11.sp) },
                            isError = showValidationErrors && !isPhoneValid,
                            supportingText = {
                                if (showValidationErrors && !isPhoneValid) {
                                    // Same pattern for the phone. The prefix shown as trailing
                                    // content comes from the country and is neither stored in
                                    // prefs nor sent with the order.
                                    Text(if (isArabic) "أدخل رقم هاتف صالح" else "Enter a valid phone number", color = Color.Red, fontSize = 10.sp)
                                }
                            },
                            modifier = Modifier.fillMaxWidth(),
                            singleLine = true,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                            shape = RoundedCornerShape(10.dp),
                            colors = customTextFieldColors()
                        )

                        // Country Selector dropdown launcher
                        Surface(
                            onClick = { showCountrySheet = true },
                            shape = RoundedCornerShape(10.dp),
                            color = Color(0xFF2A2723),
                            border = BorderStroke(1.dp, Color(0xFF43423F)),
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            // Tapping anywhere on the enclosing surface opens the country sheet.
                            // The row is laid out as flag, localized name and caption, with a
                            // chevron at the far end.
                            Row(
                                modifier = Modifier.padding(12.dp),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.SpaceBetween
                            ) {
                                // Groups the flag and the two text lines so that SpaceBetween
                                // pushes only the chevron to the opposite edge.
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Text(text = selectedCountry.flag, fontSize = 18.sp)
                                    Spacer(modifier = Modifier.width(10.dp))
                                    Column {
                                        // Shows the Arabic or English name of the resolved
                                        // country, which is the fallback entry when the saved code
                                        // is unknown.
                                        Text(
                                            text = if (isArabic) selectedCountry.nameAr else selectedCountry.nameEn,
                                            color = Color.White,
                                            fontSize = 13.sp,
                                            fontWeight = FontWeight.SemiBold
                                        )
                                        Text(
                                            text = if (isArabic) "دولة السيادة المحددة" else "Selected Sovereign Jurisdiction",
                                            color = Color(0xFFA09B8C),
                                            fontSize = 10.sp
                                        )
                                    }
                                }
                                // The chevron points toward the end of the reading direction: left
                                // for Arabic and right for English, chosen by hand because the
                                // vectors do not mirror.
                                Icon(
                                    imageVector = if (isArabic) Icons.Default.KeyboardArrowLeft else Icons.Default.KeyboardArrowRight,
                                    contentDescription = null,
                                    tint = Color(0xFFC9B037),
                                    modifier = Modifier.size(20.dp)
                                )
                            }
                        }

                        // Region/Administrative division input
                        val adminLabel = if (isArabic) selectedCountry.divisionLabelAr else selectedCountry.divisionLabelEn
                        // KeyboardCapitalization.Words only asks the keyboard to start words in
                        // capitals. The stored text is not changed by it.
                        OutlinedTextField(
                            value = administrativeDivision,
                            onValueChange = { administrativeDivision = it },
                            label = { Text(adminLabel, fontSize = 11.sp) },
                            placeholder = { Text(if (isArabic) selectedCountry.divisionPlaceholderAr else selectedCountry.divisionPlaceholderEn, color = Color.Gray, fontSize = 12.sp) },
                            leadingIcon = { Icon(Icons.Default.Domain, null, Modifier.size(18.dp)) },
                            isError = showValidationErrors && !isRegionValid,
                            supportingText = {
                                if (showValidationErrors && !isRegionValid) {
                                    // The message embeds the country's own region label, so it
                                    // repeats whatever that label text contains.
                                    Text(if (isArabic) "يرجى إدخال $adminLabel بالكامل" else "Please enter the $adminLabel", color = Color.Red, fontSize = 10.sp)
                                }
                            },
                            modifier = Modifier.fillMaxWidth(),
                            singleLine = true,
                            keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words),
                            shape = RoundedCornerShape(10.dp),
                            colors = customTextFieldColors()
                        )

                        // City input
                        val cityLabel = if (isArabic) selectedCountry.cityLabel.first else selectedCountry.cityLabel.second
                        // cityLabel is a Pair read as first for Arabic and second for English,
                        // unlike the separate Ar/En fields used for region and district.
                        OutlinedTextField(
                            value = city,
                            onValueChange = { city = it },
                            label = { Text(cityLabel, fontSize = 11.sp) },
                            placeholder = { Text(if (isArabic) selectedCountry.sampleCityAr else selectedCountry.sampleCityEn, color = Color.Gray, fontSize = 12.sp) },
                            leadingIcon = { Icon(Icons.Default.Apartment, null, Modifier.size(18.dp)) },
                            isError = showValidationErrors && !isCityValid,
                            supportingText = {
                                if (showValidationErrors && !isCityValid) {
                                    // Built the same way as the region message, with the country's
                                    // city label inside the sentence.
                                    Text(if (isArabic) "يرجى إدخال $cityLabel بالكامل" else "Please enter the $cityLabel", color = Color.Red, fontSize = 10.sp)
                                }
                            },
                            modifier = Modifier.fillMaxWidth(),
                            singleLine = true,
                            keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words),
                            shape = RoundedCornerShape(10.dp),
                            colors = customTextFieldColors()
                        )

                        // District locality (Optional)
                        val districtLabel = if (isArabic) selectedCountry.districtLabelAr else selectedCountry.districtLabelEn
                        // District is optional here: no isError or supportingText is set, so it
                        // never shows an error, even after a failed submit.
                        OutlinedTextField(
                            value = districtOrLocality,
                            onValueChange = { districtOrLocality = it },
                            label = { Text(districtLabel, fontSize = 11.sp) },
                            placeholder = { Text(if (isArabic) selectedCountry.districtPlaceholderAr else selectedCountry.districtPlaceholderEn, color = Color.Gray, fontSize = 12.sp) },
                            leadingIcon = { Icon(Icons.Default.Map, null, Modifier.size(18.dp)) },
                            modifier = Modifier.fillMaxWidth(),
                            singleLine = true,
                            keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words),
                            shape = RoundedCornerShape(10.dp),
                            colors = customTextFieldColors()
                        )

                        // Street / Building / Apartment details
                        val streetLabel = if (isArabic) selectedCountry.streetLabel.first else selectedCountry.streetLabel.second
                        // This is the only address field that appends " *" to its label in code.
                        // It shows 2 to 3 lines and is not singleLine, so it scrolls internally
                        // once the text is longer than that.
                        OutlinedTextField(
                            value = street,
                            onValueChange = { street = it },
                            label = { Text("$streetLabel *", fontSize = 11.sp) },
                            placeholder = { Text(if (isArabic) selectedCountry.streetPlaceholder.first else selectedCountry.streetPlaceholder.second, color = Color.Gray, fontSize = 12.sp) },
                            leadingIcon = { Icon(Icons.Default.HomeWork, null, Modifier.size(18.dp)) },
                            isError = showValidationErrors && !isStreetValid,
                            supportingText = {
                                if (showValidationErrors && !isStreetValid) {
                                    // Shown when the trimmed street has fewer than 3 characters
                                    // after the first submit attempt.
                                    Text(if (isArabic) "يرجى إدخال عنوان تفصيلي دقيق" else "Please provide detailed building address info", color = Color.Red, fontSize = 10.sp)
                                }
                            },
                            modifier = Modifier.fillMaxWidth(),
                            minLines = 2,
                            maxLines = 3,
                            keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words),
                            shape = RoundedCornerShape(10.dp),
                            colors = customTextFieldColors()
                        )

                        // Zip/Postal Code input (Conditional validation based on country)
                        val zipLabel = if (isArabic) selectedCountry.postalCodeLabelAr else selectedCountry.postalCodeLabelEn
                        // The asterisk appears only when the selected country requires a postal
                        // code, matching isZipValid above. The placeholder uses one hint string
                        // for both languages.
                        OutlinedTextField(
                            value = zipCode,
                            onValueChange = { zipCode = it },
                            label = { 
                                Text(
                                    text = if (selectedCountry.requiresPostalCode) "$zipLabel *" else zipLabel, 
                                    fontSize = 11.sp 
                                ) 
                            },
                            placeholder = { Text(selectedCountry.postalCodeHint, color = Color.Gray, fontSize = 12.sp) },
                            leadingIcon = { Icon(Icons.Default.MarkunreadMailbox, null, Modifier.size(18.dp)) },
                            isError = showValidationErrors && !isZipValid,
                            supportingText = {
                                if (showValidationErrors && !isZipValid) {
                                    // Can only appear for countries that require a code, because
                                    // isZipValid is true for all the others.
                                    Text(if (isArabic) "الرمز البريدي مطلوب" else "$zipLabel is required for this region", color = Color.Red, fontSize = 10.sp)
                                }
                            },
                            modifier = Modifier.fillMaxWidth(),
                            singleLine = true,
                            shape = RoundedCornerShape(10.dp),
                            colors = customTextFieldColors()
                        )

                        // Shipment Delivery Estimation info box
                        Surface(
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(10.dp),
                            color = Color(0xFFC9B037).copy(alpha = 0.08f),
                            border = BorderStroke(0.5.dp, Color(0xFFC9B037).copy(alpha = 0.3f))
                        ) {
                            // Info box under the address fields. It shows the delivery range from
                            // dateFormat and a shipping line that depends on shippingCost.
                            Column(modifier = Modifier.padding(12.dp)) {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Icon(Icons.Default.Event, null, tint = Color(0xFFC9B037), modifier = Modifier.size(16.dp))
                                    Spacer(modifier = Modifier.width(8.dp))
                                    // dateFormat here is the remembered range string, not a
                                    // formatter, so interpolating it prints both dates.
                                    Text(
                                        text = if (isArabic) "تاريخ التسليم التقريبي: $dateFormat" else "Estimated Delivery Arrival: $dateFormat",
                                        color = Color(0xFFC9B037),
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                }
                                // 4dp gap between the delivery range line and the shipping
                                // message.
                                Spacer(modifier = Modifier.height(4.dp))
                                Row(verticalAlignment = Alignment.Top) {
                                    // Zero shipping covers both the threshold case and an empty
                                    // cart, so the free-delivery message also appears when nothing
                                    // is in the cart.
                                    if (shippingCost == 0.0) {
                                        // Green gift icon, matching the green free-shipping
                                        // message beside it.
                                        Icon(Icons.Default.CardGiftcard, null, tint = Color(0xFF22C55E), modifier = Modifier.size(14.dp))
                                        Spacer(modifier = Modifier.width(6.dp))
                                        Text(
                                            text = if (isArabic) "${selectedCountry.flag} شحن مجاني حصري! مبروك! لقد تأهلت للإرسال المجاني عالمياً." else "${selectedCountry.flag} Lucrative Free Delivery unlocked! Magnificent!",
                                            color = Color(0xFF22C55E),
                                            fontSize = 11.sp,
                                            fontWeight = FontWeight.Bold
                                        )
                                    } else {
                                        // Neutral grey icon and text in the branch where shipping
                                        // is charged.
                                        Icon(Icons.Default.Inventory, null, tint = Color(0xFFA09B8C), modifier = Modifier.size(14.dp))
                                        Spacer(modifier = Modifier.width(6.dp))
                                        // The amount still needed is 750.0 minus the subtotal,
                                        // with two decimals: a subtotal of 500.0 shows 250.00.
                                        // This branch runs only for a non-zero subtotal below
                                        // 750.0, so the amount shown here is always above zero.
                                        Text(
                                            text = if (isArabic) "تفاصيل الشحن: استلم الطرد في مدة زمنية محدودة. أضف ما يعادل ${selectedCountry.currencySymbolAr} ${String.format("%.2f", 750.0 - rawSubtotal)} لتحصل على شحن مجاني بـ ${selectedCountry.currencySymbolAr} 0.00 فقط!" else "Advanced Order Shipment Criteria: Expect seamless delivery under standard schedules. Add ${selectedCountry.currencySymbolEn} ${String.format("%.2f", 750.0 - rawSubtotal)} to your bag to unlock premium FREE Worldwide Express Delivery!",
                                            color = Color(0xFFA09B8C),
                                            fontSize = 11.sp,
                                            lineHeight = 16.sp
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                // ── 3. Payment Options ────────────────────────────────────────
                item {
                    // The three style properties of each option card, its fill, border width and
                    // border colour, switch together on whether selectedPaymentMethod equals that
                    // card's literal. Exactly one card is highlighted at a time.
                    CheckoutCard(
                        icon = Icons.Default.Payment,
                        title = if (isArabic) "خيارات الدفع المؤمنة" else "Encrypted Payment Options",
                        subtitle = if (isArabic) "بدون خصم مسبق لأي مبالغ، الدفع الفعلي بعد الاستلام" else "Interest-free structures, real-time notification checkout",
                    ) {
                        // Cash on Delivery option
                        Surface(
                            onClick = { selectedPaymentMethod = "COD" },
                            shape = RoundedCornerShape(12.dp),
                            color = if (selectedPaymentMethod == "COD") Color(0xFFC9B037).copy(alpha = 0.1f) else Color(0xFF2A2723),
                            border = BorderStroke(
                                width = if (selectedPaymentMethod == "COD") 1.5.dp else 0.5.dp,
                                color = if (selectedPaymentMethod == "COD") Color(0xFFC9B037) else Color(0xFF43423F)
                            ),
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            // SpaceBetween keeps the radio and the texts at the start and the
                            // handshake icon at the end, mirrored under right-to-left layout.
                            Row(
                                modifier = Modifier.padding(12.dp),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.SpaceBetween
                            ) {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    // The surrounding Surface and this RadioButton set the same
                                    // value, so a tap on either selects cash on delivery.
                                    RadioButton(
                                        selected = selectedPaymentMethod == "COD",
                                        onClick = { selectedPaymentMethod = "COD" },
                                        colors = RadioButtonDefaults.colors(selectedColor = Color(0xFFC9B037))
                                    )
                                    Spacer(modifier = Modifier.width(10.dp))
                                    Column {
                                        // Title and description swap with the language flag. Only
                                        // selectedPaymentMethod is sent, never these texts.
                                        Text(
                                            text = if (isArabic) "الدفع عند الاستلام (COD)" else "Cash on Delivery (COD)",
                                            color = Color.White,
                                            fontSize = 13.sp,
                                            fontWeight = FontWeight.Bold
                                        )
                                        Text(
                                            text = if (isArabic) "ادفع كاش أو عبر مدى عند وصول الطلب، لا توجد عمولة مقدمة" else "Safely pay cash/card when order reaches destination. Zero deposit.",
                                            color = Color(0xFFA09B8C),
                                            fontSize = 10.sp
                                        )
                                    }
                                }
                                Icon(Icons.Default.Handshake, null, tint = Color(0xFFC9B037), modifier = Modifier.size(20.dp))
                            }
                        }

                        // Online Secure Checkout option
                        Surface(
                            onClick = { selectedPaymentMethod = "Online" },
                            shape = RoundedCornerShape(12.dp),
                            color = if (selectedPaymentMethod == "Online") Color(0xFFC9B037).copy(alpha = 0.1f) else Color(0xFF2A2723),
                            border = BorderStroke(
                                width = if (selectedPaymentMethod == "Online") 1.5.dp else 0.5.dp,
                                color = if (selectedPaymentMethod == "Online") Color(0xFFC9B037) else Color(0xFF43423F)
                            ),
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Row(
                                modifier = Modifier.padding(12.dp),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.SpaceBetween
                            ) {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    // Same double handler as the cash option: the card and the
                                    // radio both set "Online".
                                    RadioButton(
                                        selected = selectedPaymentMethod == "Online",
                                        onClick = { selectedPaymentMethod = "Online" },
                                        colors = RadioButtonDefaults.colors(selectedColor = Color(0xFFC9B037))
                                    )
                                    Spacer(modifier = Modifier.width(10.dp))
                                    Column {
                                        // Only the literal "Online" travels to createOrder. The
                                        // texts here are display only.
                                        Text(
                                            text = if (isArabic) "الدفع الإلكتروني الآمن" else "Secure Online Payment",
                                            color = Color.White,
                                            fontSize = 13.sp,
                                            fontWeight = FontWeight.Bold
                                        )
                                        Text(
                                            text = if (isArabic) "تأكيد فوري وفتح فوري عبر البطاقات والسداد الرقمي" else "Immediate notification checkout through Stripe / Apple Pay.",
                                            color = Color(0xFFA09B8C),
                                            fontSize = 10.sp
                                        )
                                    }
                                }
                                Icon(Icons.Default.Security, null, tint = Color(0xFF4ADE80), modifier = Modifier.size(20.dp))
                            }
                        }
                    }
                }

                // ── 4. Additional Order Notes ─────────────────────────────────
                item {
                    // The notes field sits outside any card. It has minLines 3 and no maxLines, so
                    // it grows with the text inside the lazy item.
                    OutlinedTextField(
                        value = orderNotes,
                        onValueChange = { orderNotes = it },
                        label = { Text(if (isArabic) "ملاحظات وتعليمات التوصيل الإضافية (اختياري)" else "Delivery Driver Notes / Instructions (Optional)", fontSize = 11.sp) },
                        placeholder = { Text(if (isArabic) "مثال: الرقم مع مواقف السيارات، اطرق الجرس، لا تذكر الأسعار في الغلاف..." else "e.g. Valet parking, door bell secure, wrapped appropriately...", color = Color.Gray, fontSize = 12.sp) },
                        leadingIcon = { Icon(Icons.Default.Notes, null, Modifier.size(18.dp)) },
                        modifier = Modifier.fillMaxWidth(),
                        minLines = 3,
                        shape = RoundedCornerShape(10.dp),
                        colors = customTextFieldColors()
                    )
                }

                // ── 5. Download & Print Documentation Actions ──────────────────
                item {
                    CheckoutCard(
                        icon = Icons.Default.Print,
                        title = if (isArabic) "السجلات الضريبية والفاتورة" else "Receipt & Tax Invoice Export",
                        subtitle = if (isArabic) "استخراج مستند الفاتورة أو الاحتفاظ بسجل رقمي أصولي" else "Download certified tax records for your files",
                    ) {
                        Button(
                            onClick = {
                                Toast.makeText(
                                    context,
                                    if (isArabic) "جارٍ تكوين الفاتورة الضريبية... ستفتح نافذة الطباعة والمشاركة فوراً" else "Generating tax invoice... spooling secure pdf printer on dispatcher",
                                    Toast.LENGTH_LONG
                                ).show()
                            },
                            modifier = Modifier.fillMaxWidth(),
                            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF2A2723), contentColor = Color.White),
                            shape = RoundedCornerShape(10.dp),
                            border = BorderStroke(1.dp, Color(0xFF43423F))
                        ) {
                            Icon(Icons.Default.PictureAsPdf, null, tint = Color(0xFFC9B037), modifier = Modifier.size(16.dp))
                            Spacer(modifier = Modifier.width(8.dp))
                            Text(if (isArabic) "تحميل ومشاركة الفاتورة (PDF)" else "Download / Share Tax Invoice (PDF)", fontSize = 12.sp, fontWeight = FontWeight.Bold)
                        }
                    }
                }

                // ── 6. Transaction Real-Time Breakdown ────────────────────────
                item {
                    // Repeats the three numbers used above: rawSubtotal, shippingCost and
                    // grandTotal, each with the same symbol and two-decimal formatting. For
                    // example, 500.0 gives rows of 500.00, 24.00 and 524.00, while a subtotal of
                    // 0.0 shows the free label in the shipping row.
                    CheckoutCard(
                        icon = Icons.Default.Receipt,
                        title = if (isArabic) "تفاصيل حساب الدفع" else "Billing Breakdowns",
                        subtitle = if (isArabic) "الحسابات النهائية مفصلة بالعملة المحلية" else "All local applicable duty and shipment summaries",
                    ) {
                        // Subtotal
                        PriceRow(
                            label = if (isArabic) "إجمالي الأصناف المختارة" else "Subtotal Arrivals",
                            value = "${if (isArabic) selectedCountry.currencySymbolAr else selectedCountry.currencySymbolEn} ${String.format("%.2f", rawSubtotal)}"
                        )

                        // Shipping
                        PriceRow(
                            label = if (isArabic) "الشحن الدولي والمحلي" else "Express Shipment Fees",
                            value = if (shippingCost == 0.0) (if (isArabic) "مجاني كلياً ✨" else "Complimentary ✨") else "${if (isArabic) selectedCountry.currencySymbolAr else selectedCountry.currencySymbolEn} ${String.format("%.2f", shippingCost)}",
                            isFree = shippingCost == 0.0
                        )

                        // Divider
                        Divider(color = Color(0xFF43423F), thickness = 1.dp, modifier = Modifier.padding(vertical = 2.dp))

                        // Final Grand Total
                        PriceRow(
                            label = if (isArabic) "الإجمالي العام للطلب" else "Total Receivable",
                            value = "${if (isArabic) selectedCountry.currencySymbolAr else selectedCountry.currencySymbolEn} ${String.format("%.2f", grandTotal)}",
                            isTotal = true
                        )

                        // Applied Giftcards or Coupons info
                        Surface(
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(8.dp),
                            color = Color(0xFF2A2723)
                        ) {
                            Row(
                                modifier = Modifier.padding(10.dp),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Center
                            ) {
                                Icon(Icons.Default.VerifiedUser, null, tint = Color(0xFF4ADE80), modifier = Modifier.size(14.dp))
                                Spacer(modifier = Modifier.width(6.dp))
                                Text(
                                    text = if (isArabic) "خصم العضوية السيادي المعتمد مطبق" else "Certified Sovereign membership cashback applied",
                                    color = Color(0xFF4ADE80),
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                    }
                }

                // A trailing gap after the last card, added on top of the list's 16dp content
                // padding.
                item { Spacer(modifier = Modifier.height(40.dp)) }
            }
        }

        // ── Country Search Selector ModalBottomSheet ───────────────────────────
        if (showCountrySheet) {
            // Declared inside the if, so the query is dropped whenever the sheet closes and starts
            // empty the next time it opens.
            var searchQuery by remember { mutableStateOf("") }
            // Filtering reruns only when the query changes. A blank or whitespace-only query
            // returns the full list. Otherwise entries are kept by a case-insensitive substring
            // match on the Arabic name, the English name or the code: "uni" keeps United Arab
            // Emirates, United States and United Kingdom.
            val filteredCountries = remember(searchQuery) {
                if (searchQuery.isBlank()) SOVEREIGN_COUNTRIES
                else SOVEREIGN_COUNTRIES.filter { country ->
                    country.nameAr.contains(searchQuery, ignoreCase = true) ||
                    country.nameEn.contains(searchQuery, ignoreCase = true) ||
                    country.code.contains(searchQuery, ignoreCase = true)
                }
            }

            // Dismissing by swipe or by a tap outside only hides the sheet. The selected country
            // and the address fields stay unchanged.
            ModalBottomSheet(
                onDismissRequest = { showCountrySheet = false },
                containerColor = Color(0xFF0F172A),
                contentColor = Color.White,
                shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
            ) {
                // The extra 40dp bottom padding keeps the last rows clear of the sheet's lower
                // edge.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp)
                        .padding(bottom = 40.dp)
                ) {
                    Text(
                        text = if (isArabic) "الولايات الداخلية وحدود السيادة" else "Select Sialc Jurisdiction",
                        fontSize = 16.sp,
                        fontWeight = FontWeight.ExtraBold,
                        color = Color.White,
                        modifier = Modifier.padding(bottom = 12.dp)
                    )

                    // Search Bar
                    OutlinedTextField(
                        value = searchQuery,
                        onValueChange = { searchQuery = it },
                        placeholder = {
                            Text(
                                text = if (isArabic) "ابحث عن الدولة (مثل: السعودية، أمريكا، إنجلترا)..." else "Search Country...",
                                color = Color.Gray,
                                fontSize = 12.sp
                            )
                        },
                        leadingIcon = { Icon(Icons.Default.Search, null, Modifier.size(16.dp)) },
                        modifier = Modifier.fillMaxWidth(),
                        singleLine = true,
                        shape = RoundedCornerShape(10.dp),
                        colors = customTextFieldColors()
                    )

                    // 12dp gap between the search field and the results list.
                    Spacer(modifier = Modifier.height(12.dp))

                    // Caps the results at 400dp, so a long list scrolls inside the sheet instead
                    // of stretching it. An empty filter result leaves this area blank.
                    LazyColumn(modifier = Modifier.heightIn(max = 400.dp)) {
                        // isSelected compares against the stored code string, so the highlight and
                        // the check mark follow selectedCountryCode directly.
                        items(filteredCountries) { country ->
                            val isSelected = country.code == selectedCountryCode
                            // Picking a country stores its code, which recomputes selectedCountry.
                            // It also clears region, district and postal code, then closes the
                            // sheet. Nothing is written to prefs until a valid submit.
                            Surface(
                                onClick = {
                                    selectedCountryCode = country.code
                                    // Reset location inputs on country shift
                                    administrativeDivision = ""
                                    districtOrLocality = ""
                                    zipCode = ""
                                    showCountrySheet = false
                                },
                                shape = RoundedCornerShape(10.dp),
                                color = if (isSelected) Color(0xFFC9B037).copy(alpha = 0.12f) else Color.Transparent,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 4.dp, vertical = 3.dp)
                            ) {
                                // Row of flag, name with prefix, and an optional check mark.
                                // weight(1f) on the text column pushes the mark to the end.
                                Row(
                                    modifier = Modifier.padding(10.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Text(text = country.flag, fontSize = 18.sp)
                                    Spacer(modifier = Modifier.width(10.dp))
                                    Column(modifier = Modifier.weight(1f)) {
                                        Text(
                                            text = if (isArabic) country.nameAr else country.nameEn,
                                            color = Color.White,
                                            fontSize = 13.sp,
                                            fontWeight = FontWeight.Bold
                                        )
                                        // The dialling prefix shown under the name is the same
                                        // value shown at the phone field.
                                        Text(
                                            text = country.phonePrefix,
                                            color = Color(0xFFA09B8C),
                                            fontSize = 10.sp
                                        )
                                    }
                                    if (isSelected) {
                                        // Drawn only on the row whose code matches the current
                                        // selection.
                                        Icon(Icons.Default.CheckCircle, null, tint = Color(0xFFC9B037), modifier = Modifier.size(16.dp))
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // ── Order Failure Alert Dialog ──────────────────────────────────────────
        if (showErrorDialog) {
            // Dismissing only hides the dialog. uiState.error stays as it is, and the text falls
            // back to a fixed message if error is null when this draws.
            AlertDialog(
                onDismissRequest = { showErrorDialog = false },
                title = {
                    Text(
                        text = if (isArabic) "عفواً! عملية الدفع متعثرة" else "Checkout Interrupted",
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                },
                text = {
                    Text(
                        text = if (isArabic) "حدث خطأ أمني أو تقني: ${uiState.error ?: "خطأ غير معرف أثناء معالجة السجل"}. يرجى المحاولة ثانية." else "Security or connection error occurred: ${uiState.error ?: "Unknown database error submitting order"}. Please retry.",
                        color = Color(0xFFA09B8C),
                        fontSize = 12.sp
                    )
                },
                confirmButton = {
                    TextButton(onClick = { showErrorDialog = false }) {
                        Text(if (isArabic) "إغلاق وإصلاح" else "Dismiss & Fix", color = Color(0xFFC9B037), fontWeight = FontWeight.Bold)
                    }
                },
                containerColor = Color(0xFF1E293B)
            )
        }
    }
}

// ── Reusable Sub Components ────────────────────────────────────────────────────

@Composable
internal fun CheckoutCard(
    icon: ImageVector,
    title: String,
    subtitle: String,
    content: @Composable () -> Unit
) {
    // Shared card shell: a rounded dark surface with a 1dp border, a header with a tinted round
    // icon, title and subtitle, then the caller's content. The header colours are fixed here, so
    // every card on the screen looks the same apart from its icon and texts.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = Color(0xFF0F172A),
        border = BorderStroke(1.dp, Color(0xFF1E293B))
    ) {
        // The 12dp spacing applies between the header row and every child that content() emits,
        // since they all sit in this one Column.
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // A 34dp circle filled with the accent blue at 12% alpha, with the 18dp icon
                // centred in it.
                Box(
                    modifier = Modifier
                        .size(34.dp)
                        .background(Color(0xFF2563EB).copy(alpha = 0.12f), CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(icon, null, modifier = Modifier.size(18.dp), tint = Color(0xFF2563EB))
                }
                // Title above subtitle. Neither is limited in lines, so long localized texts wrap.
                Column {
                    Text(
                        text = title,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        color = Color.White
                    )
                    Text(
                        text = subtitle,
                        fontSize = 11.sp,
                        color = Color(0xFF94A3B8)
                    )
                }
            }
            // Called last, inside the Column, so the caller's children stack under the header. A
            // caller that emits nothing leaves only the header.
            content()
        }
    }
}

/**
 * Label at the start and value at the end, mirrored under right-to-left layout. isTotal wins over
 * isFree: a row with both gets the total's blue, larger value. isFree alone makes the value green,
 * and with neither flag the value is white at 13sp.
 */
@Composable
internal fun PriceRow(
    label: String,
    value: String,
    isFree: Boolean = false,
    isTotal: Boolean = false
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label's style depends only on isTotal: white, bold and 14sp for the total, grey and
        // 13sp otherwise.
        Text(
            text = label,
            color = if (isTotal) Color.White else Color(0xFF94A3B8),
            fontSize = if (isTotal) 14.sp else 13.sp,
            fontWeight = if (isTotal) FontWeight.Bold else FontWeight.Normal
        )
        // The value colour is chosen in order: total blue, then free green, then white.
        Text(
            text = value,
            color = if (isTotal) Color(0xFF2563EB) else if (isFree) Color(0xFF10B981) else Color.White,
            fontSize = if (isTotal) 16.sp else 13.sp,
            fontWeight = if (isTotal) FontWeight.ExtraBold else FontWeight.SemiBold
        )
    }
}

/**
 * One palette for every outlined field on the screen: blue when focused, a slate border when not,
 * white text, and the same dark container in both states. Parameters not set here, such as the
 * error colours used when isError is true, come from OutlinedTextFieldDefaults and the current
 * MaterialTheme.
 */
@Composable
internal fun customTextFieldColors(): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedBorderColor = Color(0xFF2563EB),
    unfocusedBorderColor = Color(0xFF334155),
    focusedTextColor = Color.White,
    unfocusedTextColor = Color.White,
    focusedLabelColor = Color(0xFF2563EB),
    unfocusedLabelColor = Color(0xFF94A3B8),
    cursorColor = Color(0xFF2563EB),
    focusedContainerColor = Color(0xFF131B2E),
    unfocusedContainerColor = Color(0xFF131B2E),
    focusedPlaceholderColor = Color(0xFF64748B),
    unfocusedPlaceholderColor = Color(0xFF64748B)
)
