/*
 * Shows and edits a seller's market settings: one home country, one of three market scopes, and a
 * list of extra target country codes. The screen keeps its own editable copy of the incoming
 * profile and fills a country catalogue once from SellerProfileRepository. A single search dialog
 * serves two modes, picking the home country or adding a target code, and a flag set just before
 * opening it chooses which. Saving sends a PUT with a JSON body on a background thread. Only a 2xx
 * reply passes an updated profile copy back through onProfileUpdated, and every outcome shows a
 * short status banner.
 */
package com.peldatix.app.presentation.seller

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL


private val SkySecondary = Color(0xFF111111)

private val SkyLight = Color(0xFFFE2C55)

val SkyFrost = Color(0xFFF4F4F5)

/**
 * Public. In this file it fills the empty flag circle and the background of a selected scope tile.
 */
val SkyContainer = Color(0xFFFAFAFA)




val TextDark = Color(0xFF18181B)



/**
 * Seller market settings screen:
 * - Home Country Selector (Dropdown Search panel)
 * - Market Scope Selector (Single Country / Multi-Market Expansion)
 * - Additional Target Destinations dynamic list
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SellerMarketsView(
    profile: SellerProfileState,
    isRtl: Boolean,
    onProfileUpdated: (SellerProfileState) -> Unit,
    onBack: () -> Unit
) {
    // Reads stored session values from the "peldatix_prefs" preferences. The preferences are read
    // again on every recomposition, and saveMarkets uses the token and user id from the
    // composition that created it.
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val prefs = context.getSharedPreferences("peldatix_prefs", Context.MODE_PRIVATE)
    // A null or blank token means the save request is sent with no Authorization header.
    val jwtToken = prefs.getString("jwt_token", null)
    // -1 is the default when no id is stored, and saveMarkets leaves out the X-User-Id header in
    // that case.
    val userId = prefs.getLong("user_id", -1L)

    // Editable State Values
    var selectedScope by remember { mutableStateOf(profile.marketScope) }
    // Like selectedScope above, these are taken from profile only on first composition. remember
    // has no key, so a different profile passed in later does not replace edits already made here.
    var primaryCountryCode by remember { mutableStateOf(profile.primaryCountryCode) }
    var primaryCountryName by remember { mutableStateOf(profile.primaryCountryName) }
    var primaryCountryEmoji by remember { mutableStateOf(profile.primaryCountryEmoji) }
    var primaryCurrency by remember { mutableStateOf(profile.primaryCurrency) }
    // A snapshot list copied from the profile. Adding or removing codes recomposes the target rows
    // and does not touch the caller's list until a successful save hands back a new copy.
    val additionalMarketsList = remember { mutableStateListOf<String>().apply { addAll(profile.additionalMarkets) } }

    // Empty until the background load succeeds, and it stays empty if the load throws. The target
    // rows and the dialog read it for display data.
    var allCountries by remember { mutableStateOf<List<CountryItem>>(emptyList()) }
    var isLoadingCountries by remember { mutableStateOf(true) }
    // One dialog serves both pickers. isSelectingPrimaryCountry must be set before this flag turns
    // true, because the title, the check mark and the click action all depend on it.
    var showCountryDialog by remember { mutableStateOf(false) }
    var isSelectingPrimaryCountry by remember { mutableStateOf(false) }
    // Reset on every way the dialog closes, so the next open starts with the full list.
    var dialogSearchQuery by remember { mutableStateOf("") }

    // Disables the save button while a request is in flight, which keeps saves from overlapping.
    var isSaving by remember { mutableStateOf(false) }
    // Null means no banner. A non-null value adds the banner item at the end of the list.
    var toastMessage by remember { mutableStateOf<String?>(null) }

    // Load all countries in background
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) runs once each time the screen enters composition. The fetch runs
        // on the IO dispatcher so it does not block the UI thread.
        withContext(Dispatchers.IO) {
            try {
                val parsed = SellerProfileRepository.getCountries()
                // Compose state is written back on the main dispatcher.
                withContext(Dispatchers.Main) {
                    allCountries = parsed
                    isLoadingCountries = false
                    // Backfills display data only when the profile has no flag emoji. Example: a
                    // profile with code "KW" and a blank emoji takes its emoji, name and currency
                    // from the catalogue entry whose code is "KW". If no entry matches, all four
                    // fields stay as given.
                    if (parsed.isNotEmpty() && primaryCountryEmoji.isBlank()) {
                        val matchedCountry = parsed.find { it.code == primaryCountryCode }
                        if (matchedCountry != null) {
                            primaryCountryEmoji = matchedCountry.flagEmoji
                            // Here nameEn is preferred and nameNative is the fallback, while
                            // a pick from the dialog stores nameNative. The same country can
                            // therefore show different names depending on the path that set it.
                            primaryCountryName = matchedCountry.nameEn.ifBlank { matchedCountry.nameNative }
                            primaryCurrency = matchedCountry.defaultCurrency
                        }
                    }
                }
            } catch (_: Exception) {
                // On failure the catalogue stays empty. Target rows then show raw codes and the
                // dialog shows its no-match text.
                withContext(Dispatchers.Main) { isLoadingCountries = false }
            }
        }
    }

    // Network persistent update method
    fun saveMarkets() {
        // Set at once on the main thread, so the button is disabled before the coroutine starts.
        isSaving = true
        // Each value is captured before launching. Edits made while the request is running do not
        // reach the payload or the profile copy built on success.
        val sentScope = selectedScope
        val sentCountryCode = primaryCountryCode
        val sentCountryName = primaryCountryName
        val sentCountryEmoji = primaryCountryEmoji
        val sentCurrency = primaryCurrency
        val sentMarkets = additionalMarketsList.toList()
        // Runs in the composition-bound scope from rememberCoroutineScope, which is cancelled when
        // the screen leaves composition.
        coroutineScope.launch(Dispatchers.IO) {
            // Declared outside the try so that finally can disconnect even when a later step
            // throws.
            var openConnection: HttpURLConnection? = null
            try {
                val url = URL("https://api.marketplace.example/api/v1/seller/profile")
                val connection = url.openConnection() as HttpURLConnection
                openConnection = connection
                connection.apply {
                    // Connect and read each get 6000 ms. A timeout throws, and the catch below
                    // reports it as a connection failure.
                    connectTimeout = 6000
                    readTimeout = 6000
                    requestMethod = "PUT"
                    setRequestProperty("Content-Type", "application/json")
                    if (!jwtToken.isNullOrBlank()) {
                        setRequestProperty("Authorization", "Bearer $jwtToken")
                    }
                    if (userId != -1L) {
                        setRequestProperty("X-User-Id", userId.toString())
                    }
                    // Must be true before outputStream is requested, or the request body cannot be
                    // written.
                    doOutput = true
                }

                // Only countryCode, marketScope and additionalMarkets are sent. The name, emoji
                // and currency are not sent, yet on success they go into the profile copy passed
                // to the caller.
                val payload = JSONObject()
                payload.put("countryCode", sentCountryCode)
                payload.put("marketScope", sentScope)
                // Builds a JSON array of country-code strings from the list's contents as copied
                // when the save began. An empty list is sent as [].
                payload.put("additionalMarkets", JSONArray(sentMarkets))

                // use closes the stream after the write. Kotlin's toByteArray encodes as UTF-8.
                connection.outputStream.use { os ->
                    os.write(payload.toString().toByteArray())
                }

                // Reading responseCode completes the request and blocks until the status line
                // arrives. A non-2xx status does not throw here and is handled by the else branch.
                val code = connection.responseCode
                withContext(Dispatchers.Main) {
                    // Example: 200 or 204 is treated as success, while 401 or 500 shows "Server
                    // error: 401" or "Server error: 500" and leaves the caller's profile as it
                    // was.
                    if (code in 200..299) {
                        // The caller's profile changes only on a 2xx status. The copy takes the
                        // values as they were when the save began.
                        onProfileUpdated(
                            profile.copy(
                                marketScope = sentScope,
                                additionalMarkets = sentMarkets,
                                primaryCountryCode = sentCountryCode,
                                primaryCountryName = sentCountryName,
                                primaryCountryEmoji = sentCountryEmoji,
                                primaryCurrency = sentCurrency
                            )
                        )
                        toastMessage = if (isRtl) "تم حفظ إعدادات الأسواق بنجاح" else "Global market configurations saved"
                    } else {
                        toastMessage = if (isRtl) "خطأ الخادم: $code" else "Server error: $code"
                    }
                    // Cleared in both branches so the button becomes usable again after any reply.
                    isSaving = false
                }
            } catch (e: Exception) {
                // Any exception from opening, writing or reading ends here. The exception's
                // message is shown in the banner.
                withContext(Dispatchers.Main) {
                    toastMessage = if (isRtl) "فشل الاتصال بالخادم: ${e.message}" else "Failed to connect to backend server: ${e.message}"
                    isSaving = false
                }
            } finally {
                // Releases the connection whatever the outcome.
                openConnection?.disconnect()
            }
        }
    }

    // The dialog further down is placed after the Scaffold in the same composable, so it draws
    // over the whole screen.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = if (isRtl) "الأسواق المستهدفة" else "Market Destinations",
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        color = TextBlack
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // Going back does not save. Local edits reach the caller only through a
                        // successful save.
                        Icon(Icons.Filled.ArrowBack, contentDescription = "Back", tint = TextBlack)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = CardWhite)
            )
        },
        containerColor = Color(0xFFF8FAFC)
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            item {
                Text(
                    text = if (isRtl) "🌍 نطاق التوسع اللوجستي" else "🌍 Logistics Expansion Scope",
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    color = TextBlack
                )
            }

            // 1. Primary Home Store Location configuration panel
            item {
                // Home country card. Tapping the inner panel opens the dialog in primary mode.
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    color = CardWhite,
                    border = BorderStroke(1.dp, CardBorderLight),
                    shadowElevation = 2.dp
                ) {
                    Column(
                        modifier = Modifier.padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        Text(
                            text = if (isRtl) "الدولة الأساسية للمتجر (Home Store Country)" else "Primary Home Base Location",
                            color = TextBlack,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold
                        )

                        // Beautiful interactive panel to pick major country for inventory
                        Surface(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { 
                                    // Sets the mode before opening the dialog so that its first
                                    // frame already shows primary-mode title and behaviour.
                                    isSelectingPrimaryCountry = true
                                    showCountryDialog = true 
                                },
                            shape = RoundedCornerShape(12.dp),
                            color = Color(0xFFF8FAFC),
                            border = BorderStroke(1.dp, CardBorderLight)
                        ) {
                            Row(
                                modifier = Modifier.padding(12.dp),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(12.dp)
                            ) {
                                // A blank emoji shows a placeholder globe on the tinted circle.
                                // Otherwise the flag is drawn larger on a transparent background.
                                Box(
                                    modifier = Modifier
                                        .size(38.dp)
                                        .clip(CircleShape)
                                        .background(if (primaryCountryEmoji.isBlank()) SkyContainer else Color.Transparent),
                                    contentAlignment = Alignment.Center
                                ) {
                                    if (primaryCountryEmoji.isBlank()) {
                                        Text(text = "🌍", fontSize = 18.sp)
                                    } else {
                                        Text(text = primaryCountryEmoji, fontSize = 24.sp)
                                    }
                                }
                                Column(modifier = Modifier.weight(1f)) {
                                    // A blank name shows a prompt in place of the country name. A
                                    // blank currency below shows a generic label.
                                    Text(
                                        text = if (primaryCountryName.isBlank()) (if (isRtl) "رجاءً، اختر الدولة" else "Select registered country") else primaryCountryName,
                                        color = TextBlack,
                                        fontSize = 13.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                    Text(
                                        text = if (primaryCurrency.isBlank()) (if (isRtl) "العملة" else "Local Currency") else primaryCurrency,
                                        color = TextMuted,
                                        fontSize = 10.sp
                                    )
                                }
                                // Decorative only; the whole panel is the click target.
                                Icon(Icons.Filled.ArrowDropDown, contentDescription = null, tint = SkyPrimary)
                            }
                        }
                    }
                }
            }

            // 2. Market Scope radios options selector
            item {
                // Scope card with three tiles. selectedScope holds a single string, so at most one
                // tile is selected.
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    color = CardWhite,
                    border = BorderStroke(1.dp, CardBorderLight),
                    shadowElevation = 2.dp
                ) {
                    Column(
                        modifier = Modifier.padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(14.dp)
                    ) {
                        Text(
                            text = if (isRtl) "استراتيجية المعارض والأسواق (Market Scope)" else "Marketing & Target Scope",
                            color = TextBlack,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold
                        )

                        // Scope tiles
                        ScopeSelectionTile(
                            title = if (isRtl) "المتجر مركز بالوطن (Country Store)" else "Local Country Store",
                            subtitle = if (isRtl) "استهداف بلدي فقط داخل دولة المصدر" else "Deliver inside origin country only",
                            isSelected = selectedScope == "country",
                            onSelect = { selectedScope = "country" }
                        )
                        // Each tile compares selectedScope with a fixed string and writes that
                        // string on tap. The string is sent unchanged as marketScope. A profile
                        // scope that matches none of the three leaves every tile unselected until
                        // one is tapped.
                        ScopeSelectionTile(
                            title = if (isRtl) "المتجر الإقليمي (Region Store)" else "Regional Store",
                            subtitle = if (isRtl) "استهداف دول نفس القارة والمجاور للوطن" else "Deliver to neighbouring continent states",
                            isSelected = selectedScope == "region",
                            onSelect = { selectedScope = "region" }
                        )
                        ScopeSelectionTile(
                            title = if (isRtl) "المتجر العالمي (Global Store)" else "Global Multi-Market Store",
                            subtitle = if (isRtl) "استهداف شحن مفتوح لكل دول العالم" else "International unmetered worldwide shipping",
                            isSelected = selectedScope == "global",
                            onSelect = { selectedScope = "global" }
                        )
                    }
                }
            }

            // 3. Dynamic additional Target Markets configuration
            item {
                // Target markets card, listing the codes in additionalMarketsList in insertion
                // order.
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    color = CardWhite,
                    border = BorderStroke(1.dp, CardBorderLight),
                    shadowElevation = 2.dp
                ) {
                    Column(
                        modifier = Modifier.padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(14.dp)
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            Text(
                                text = if (isRtl) "بلدان مستهدفة إضافية (Target Destinations)" else "Additional Target Destinations",
                                color = TextBlack,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Bold
                            )

                            // Opens the shared dialog in add mode, where a tap appends a code in
                            // place of replacing the home country.
                            TextButton(
                                onClick = {
                                    isSelectingPrimaryCountry = false
                                    showCountryDialog = true
                                }
                            ) {
                                Text(
                                    text = if (isRtl) "+ إضافة بلد" else "+ Add Country",
                                    color = SkyPrimary,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }

                        // Shown when no codes are listed.
                        if (additionalMarketsList.isEmpty()) {
                            Text(
                                text = if (isRtl) "لم يتم تحديد أسواق إضافية مستهدفة" else "No custom shipping destinations added yet",
                                color = TextMuted,
                                fontSize = 11.sp,
                                modifier = Modifier.padding(vertical = 8.dp)
                            )
                        } else {
                            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                                // Rows are built in a plain Column, not lazily, and each row
                                // captures its index for removal. Display data comes from the
                                // catalogue by code.
                                additionalMarketsList.forEachIndexed { index, countryCode ->
                                    val fullItem = allCountries.find { it.code == countryCode }
                                    Surface(
                                        modifier = Modifier.fillMaxWidth(),
                                        shape = RoundedCornerShape(12.dp),
                                        color = Color(0xFFF8FAFC),
                                        border = BorderStroke(1.dp, CardBorderLight)
                                    ) {
                                        Row(
                                            modifier = Modifier.padding(10.dp),
                                            verticalAlignment = Alignment.CenterVertically,
                                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                                        ) {
                                            // Falls back to a globe when the code has no catalogue
                                            // entry, for example before the catalogue loads or
                                            // after it fails.
                                            Text(fullItem?.flagEmoji ?: "🌍", fontSize = 16.sp)
                                            Column(modifier = Modifier.weight(1f)) {
                                                // Prefers the native name, then nameEn, then
                                                // the raw code. The code is what shows before the
                                                // country list loads or when a code is missing from
                                                // it.
                                                val name = fullItem?.nameNative?.ifBlank { null } ?: (fullItem?.nameEn?.ifBlank { null } ?: countryCode)
                                                Text(
                                                    text = if (isRtl) "السوق المستهدف: $name" else "Target Market: $name",
                                                    color = TextBlack,
                                                    fontSize = 12.sp,
                                                    fontWeight = FontWeight.Bold
                                                )
                                                // Shows a dash when the code is not in the
                                                // catalogue.
                                                Text(
                                                    text = fullItem?.defaultCurrency ?: "—",
                                                    color = TextMuted,
                                                    fontSize = 9.sp
                                                )
                                            }
                                            // Removes by position. The dialog never adds a code
                                            // twice, so removing the row's index removes that one
                                            // code.
                                            IconButton(
                                                onClick = {
                                                    additionalMarketsList.removeAt(index)
                                                },
                                                modifier = Modifier.size(28.dp)
                                            ) {
                                                Icon(
                                                    imageVector = Icons.Default.Close,
                                                    contentDescription = "Remove",
                                                    tint = Color(0xFFEF4444),
                                                    modifier = Modifier.size(14.dp)
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Go Live Save Button
            item {
                // saveMarkets reads the current local state. The button is disabled while isSaving
                // is true.
                Button(
                    onClick = { saveMarkets() },
                    enabled = !isSaving,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp),
                    shape = RoundedCornerShape(14.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = SkyPrimary)
                ) {
                    // While saving, a small spinner and an 8 dp gap come before the label.
                    if (isSaving) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(16.dp),
                            color = Color.White,
                            strokeWidth = 2.dp
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                    }
                    Text(
                        text = if (isRtl) "حفظ وتفعيل إعدادات الشحن العالمية" else "Update & Broadcast Global Shipping",
                        color = Color.White,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            // Launch prompt notifications
            toastMessage?.let { message ->
                item {
                    // The banner is the last lazy item. It exists only while toastMessage is
                    // non-null.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color(0xFFEFF6FF), RoundedCornerShape(8.dp))
                            .padding(8.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(text = message, fontSize = 11.sp, color = SkyPrimary, fontWeight = FontWeight.Bold)
                    }
                    // Keyed on the message text, so a new, different message restarts the 2500 ms
                    // timer. The effect belongs to this lazy item, so it runs only while the item
                    // is composed.
                    LaunchedEffect(message) {
                        kotlinx.coroutines.delay(2500)
                        // Setting null removes the banner item on the next composition.
                        toastMessage = null
                    }
                }
            }
        }
    }

    // Dynamic popup search engine countries selection dialog 
    if (showCountryDialog) {
        // No confirm button; a choice is made by tapping a row. Dismissing outside the dialog and
        // pressing Cancel both close it and clear the query.
        AlertDialog(
            onDismissRequest = { showCountryDialog = false; dialogSearchQuery = "" },
            confirmButton = {},
            dismissButton = {
                TextButton(onClick = { showCountryDialog = false; dialogSearchQuery = "" }) {
                    Text(if (isRtl) "إلغاء" else "Cancel", color = TextMuted)
                }
            },
            title = {
                Text(
                    text = if (isSelectingPrimaryCountry) {
                        // The title follows isSelectingPrimaryCountry, which is set by the button
                        // that opened the dialog.
                        if (isRtl) "اختر الدولة الرئيسية لمتجرك 🇸🇦" else "Select Primary Store Country"
                    } else {
                        if (isRtl) "إضافة دولة إلى نطاق المتجر 🌍" else "Add Country to Market Scope"
                    },
                    color = TextBlack,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            },
            text = {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 450.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Live search bar
                    OutlinedTextField(
                        value = dialogSearchQuery,
                        onValueChange = { dialogSearchQuery = it },
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = {
                            Text(if (isRtl) "الكويت" else "Kuwait", fontSize = 11.sp, color = TextMuted)
                        },
                        leadingIcon = {
                            Icon(Icons.Filled.Search, contentDescription = null, tint = TextMuted)
                        },
                        singleLine = true,
                        shape = RoundedCornerShape(10.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = SkyPrimary,
                            unfocusedBorderColor = CardBorderLight
                        )
                    )

                    // Filter list functional dynamism
                    val filteredDialogList = remember(dialogSearchQuery, allCountries) {
                        // Recomputed only when the query or the catalogue changes. A blank query
                        // shows everything. Otherwise an entry is kept if its native name, English
                        // name, code or currency contains the query, ignoring case. For example,
                        // "ku" keeps any entry with those two letters anywhere in one of those
                        // four fields.
                        if (dialogSearchQuery.isBlank()) {
                            allCountries
                        } else {
                            allCountries.filter {
                                it.nameNative.contains(dialogSearchQuery, ignoreCase = true) ||
                                it.nameEn.contains(dialogSearchQuery, ignoreCase = true) ||
                                it.code.contains(dialogSearchQuery, ignoreCase = true) ||
                                it.defaultCurrency.contains(dialogSearchQuery, ignoreCase = true)
                            }
                        }
                    }

                    // Also shown when the catalogue is empty, for example while it loads or after
                    // the load failed, since there is nothing to filter.
                    if (filteredDialogList.isEmpty()) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(24.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = if (isRtl) "لا توجد نتائج مطابقة" else "No matching countries",
                                color = TextMuted,
                                fontSize = 13.sp
                            )
                        }
                    } else {
                        // Items are not keyed, so rows are matched by position when the filter
                        // changes.
                        LazyColumn(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                            items(filteredDialogList) { country ->
                                Surface(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .clickable {
                                            // Primary mode replaces all four home fields with the
                                            // tapped entry and closes the dialog. The code is not
                                            // taken out of the target list, so a country can be
                                            // both home and target.
                                            if (isSelectingPrimaryCountry) {
                                                primaryCountryCode = country.code
                                                primaryCountryEmoji = country.flagEmoji
                                                primaryCountryName = country.nameNative
                                                primaryCurrency = country.defaultCurrency
                                                showCountryDialog = false
                                            } else {
                                                // Add to the additional target markets if not listed yet
                                                if (!additionalMarketsList.contains(country.code)) {
                                                    additionalMarketsList.add(country.code)
                                                }
                                                // Closes in add mode even when the code was already
                                                // listed, with nothing added and no message.
                                                showCountryDialog = false
                                            }
                                            // Cleared after either kind of pick so the next open
                                            // starts unfiltered.
                                            dialogSearchQuery = ""
                                        },
                                    shape = RoundedCornerShape(10.dp),
                                    color = Color(0xFFF8FAFC),
                                    border = BorderStroke(1.dp, CardBorderLight)
                                ) {
                                    Row(
                                        modifier = Modifier.padding(10.dp),
                                        verticalAlignment = Alignment.CenterVertically,
                                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                                    ) {
                                        // Each row shows the flag, the native name, and the code
                                        // and currency as "CODE • CURRENCY".
                                        Text(text = country.flagEmoji, fontSize = 15.sp)
                                        Column(modifier = Modifier.weight(1f)) {
                                            Text(
                                                text = country.nameNative,
                                                color = TextBlack,
                                                fontSize = 12.sp,
                                                fontWeight = FontWeight.Bold
                                            )
                                            Text(
                                                text = "${country.code} • ${country.defaultCurrency}",
                                                color = TextMuted,
                                                fontSize = 9.sp
                                            )
                                        }
                                        // The check mark appears only in primary mode, beside the
                                        // current home code. In add mode, codes already listed
                                        // carry no marker.
                                        if (isSelectingPrimaryCountry && country.code == primaryCountryCode) {
                                            Icon(
                                                imageVector = Icons.Filled.CheckCircle,
                                                contentDescription = "Selected",
                                                tint = SkyPrimary,
                                                modifier = Modifier.size(14.dp)
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            },
            shape = RoundedCornerShape(16.dp),
            containerColor = CardWhite
        )
    }
}

/**
 * Stateless radio tile: selection comes from the caller, and tapping the card or its radio button
 * calls onSelect. When selected, the tile uses SkyContainer as its background and a 1.5 dp
 * SkyPrimary border instead of 1 dp CardBorderLight.
 */
@Composable
private fun ScopeSelectionTile(
    title: String,
    subtitle: String,
    isSelected: Boolean,
    onSelect: () -> Unit
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onSelect() },
        shape = RoundedCornerShape(12.dp),
        color = if (isSelected) SkyContainer else CardWhite,
        border = BorderStroke(if (isSelected) 1.5.dp else 1.dp, if (isSelected) SkyPrimary else CardBorderLight)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Given the same onSelect as the surface so that a tap on the radio itself also
            // changes the scope.
            RadioButton(
                selected = isSelected,
                onClick = onSelect,
                colors = RadioButtonDefaults.colors(selectedColor = SkyPrimary)
            )
            // The weight lets the text column take the width left after the radio button.
            Column(modifier = Modifier.weight(1f)) {
                Text(text = title, color = TextBlack, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                Text(text = subtitle, color = TextMuted, fontSize = 11.sp)
            }
        }
    }
}
