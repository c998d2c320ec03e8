/*
 * Renders a scrollable concierge page whose text is Arabic or English depending on the isRtl flag
 * from LocalizationManager. The page has a membership banner, one card per entry of a fixed
 * four-entry service list, and a full-width button that hands control to the caller's
 * onNavigateToSupport. Four remembered values drive two dialogs in sequence. Tapping a card's
 * Request button stores that card's title and opens a note dialog. Confirming it closes the note
 * dialog and raises requestSubmitted, which shows a confirmation dialog until it is dismissed. The
 * color tokens at the top are shared by every section, and three of them are public.
 */
package com.peldatix.app.presentation.concierge

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.Support
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.peldatix.app.core.util.LocalizationManager

// ── Sovereign Tokens ─────────────────────────────────────────────────────────
private val CanvasMidnight   = Color(0xFF070709)
/**
 * Fill for each service card; like TextWhite and TextMuted it is not private, so code outside this
 * file can use it too.
 */
val GlassCardBg      = Color(0xFF11131B)
/**
 * Main accent color, used for the hero border, the badge, the Request button outline and tint, the
 * support and confirm button fills, the note field's focused border, and as the base of
 * GoldBorder.
 */
private val GoldPrimary      = Color(0xFFD4AF37)
/**
 * Lighter gold for headings: the app bar title, the section title, the tier badge label and the
 * request dialog title.
 */
private val GoldLight        = Color(0xFFF6E7B0)
private val GoldDark         = Color(0xFFA6801E)
/**
 * The same gold at 30% alpha, so service card edges and the unfocused note field read dimmer than
 * the solid-gold hero and button outlines.
 */
private val GoldBorder       = GoldPrimary.copy(alpha = 0.3f)
val TextWhite        = Color(0xFFFFFFFF)
/**
 * Secondary color for small labels and service descriptions.
 */
val TextMuted        = Color(0xFF9CA3AF)
/**
 * Private to this file and used in exactly two places: the on-call tag and the success dialog
 * title.
 */
private val EmeraldAccent    = Color(0xFF10B981)

// ── Composables ───────────────────────────────────────────────────────────────

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VipConciergeScreen(
    onNavigateBack: () -> Unit = {},
    onNavigateToSupport: () -> Unit = {}
) {
    // Read during each composition from the current Context. Every localized string below and the
    // choice of back-arrow icon branch on this one flag, so all text switches language together.
    val isRtl = LocalizationManager.isRtl(LocalContext.current)
    val coroutineScope = rememberCoroutineScope()
    // These four states use remember rather than a saveable form, so they are lost when the screen
    // leaves composition or the activity is recreated. Writing any of them recomposes the code
    // that reads it.
    val showRequestDialog = remember { mutableStateOf(false) }
    // Holds the full title of the tapped service, emoji prefix included, and becomes the request
    // dialog's heading. It stays set after the dialog closes and is overwritten on the next
    // Request tap.
    val selectedServiceTitle = remember { mutableStateOf("") }
    // Controls the success dialog. It is set only by the request dialog's confirm button and
    // cleared by the success dialog's own button or its dismissal.
    val requestSubmitted = remember { mutableStateOf(false) }
    // Text typed into the note field. Neither confirm nor cancel clears it, so text entered for
    // one service is still present when the dialog reopens for another.
    val clientNote = remember { mutableStateOf("") }

    // ── VIP Services Catalog (title, description, category) ──────────────────────
    val vipServices = listOf(
        Triple(
            "⌚ " + (if (isRtl) "البحث عن نوادر الساعات والمقتنيات" else "Rare Horology & Bespoke Sourcing"),
            if (isRtl) "تأمين ساعات نادرة ومخصصة من Patek Philippe، Rolex، و Richard Mille مباشرة من جامعي التحف والوكلاء الرسميين." else "Procuring ultra-rare allocations from Patek Philippe, Rolex, Audemars Piguet & Richard Mille through official verified channels.",
            "Horology"
        ),
        Triple(
            "✈️ " + (if (isRtl) "تأجير الطيران الخاص واليخوت الفاخرة" else "Private Aviation & Mega-Yacht Charters"),
            if (isRtl) "تنسيق رحلات الطيران العارض الخاص واليخوت الملكية في دبي، البحر الأحمر، والريفييرا الفرنسية مع خدمات VIP متكاملة." else "Seamless private jet dispatch and superyacht chartering across Dubai, Red Sea, and the Mediterranean with dedicated ground concierge.",
            "Aviation"
        ),
        Triple(
            "💎 " + (if (isRtl) "المجوهرات الراقية والألماس النادر" else "Haute Joaillerie & Certified Diamonds"),
            if (isRtl) "تصميم قطع مجوهرات مخصصة وتوريد أحجار كريمة وألماس حر معتمد بشهادات GIA مع تسليم آمن ومصفح." else "Custom fine jewelry curation, loose investment-grade diamond sourcing with full GIA certification and armored delivery.",
            "Jewelry"
        ),
        Triple(
            "🛎️ " + (if (isRtl) "المساعد الشخصي الفوري على مدار الساعة" else "24/7 Dedicated Private Shopper"),
            if (isRtl) "مدير حسابات ونخبة مخصص لتلبية كافة متطلباتك الشخصية، حجز الفنادق العالمية، وتنسيق الهدايا الفاخرة." else "A personal luxury portfolio manager catering to high-net-worth acquisitions, bespoke gifting, and private hospitality.",
            "Shopper"
        )
    )

    // Scaffold measures the top bar and passes the space it takes as paddingValues. The body
    // applies that padding before verticalScroll so content starts below the bar, while the inner
    // 16dp padding comes after the scroll and moves with the content.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = if (isRtl) "النخبة والخدمة الشخصية الفورية (è VIP Concierge)" else "Sovereign VIP Personal Concierge",
                        color = GoldLight,
                        fontWeight = FontWeight.Bold
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        // These icons do not mirror on their own, so the RTL branch picks
                        // ArrowForward, which points right, toward where back sits in a
                        // right-to-left layout.
                        Icon(
                            imageVector = if (isRtl) Icons.Default.ArrowForward else Icons.Default.ArrowBack,
                            contentDescription = "Back",
                            tint = Color.White
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = CanvasMidnight,
                    titleContentColor = Color.White
                )
            )
        },
        containerColor = CanvasMidnight
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(18.dp)
        ) {
            // ── VIP Card Hero Banner ──────────────────────────────────────────────────
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(22.dp))
                    .background(
                        brush = Brush.linearGradient(
                            colors = listOf(
                                Color(0xFF1E1E28),
                                Color(0xFF10121A),
                                Color(0xFF0A0B10)
                            )
                        )
                    )
                    .border(1.5.dp, GoldPrimary, RoundedCornerShape(22.dp))
                    .padding(20.dp)
            ) {
                // Children are spaced 14dp apart. The 10dp Spacer counts as an extra child, so the
                // badge row and the contact row end up 14 + 10 + 14 = 38dp apart.
                Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
                    // Badge identification
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Title and subtitle stack together on one side, and SpaceBetween in the
                        // parent row pushes the tier badge to the opposite edge.
                        Column {
                            // This label is fixed and shown unchanged in both languages.
                            Text(
                                text = "PELDATIX PRIVÉ",
                                color = GoldPrimary,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Black,
                                letterSpacing = 2.sp
                            )
                            Text(
                                text = if (isRtl) "عضوية النخبة المصادقة" else "Verified Sovereign Membership",
                                color = TextMuted,
                                fontSize = 11.sp
                            )
                        }
                        // Membership Badge
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(20.dp))
                                .background(GoldPrimary.copy(alpha = 0.2f))
                                .border(1.dp, GoldPrimary, RoundedCornerShape(20.dp))
                                .padding(horizontal = 10.dp, vertical = 4.dp)
                        ) {
                            // The pill shape comes from clip and border sharing the same 20dp
                            // shape, so the 20%-alpha gold fill stays inside the outline. The
                            // label itself is not localized.
                            Text(
                                text = "👑 BLACK TIER",
                                color = GoldLight,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.ExtraBold
                            )
                        }
                    }

                    Spacer(modifier = Modifier.height(10.dp))

                    // Dedicated Concierge Contact
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Bottom
                    ) {
                        // Two stacked labels on one side. The row's Alignment.Bottom lines the
                        // on-call tag up with the lower of these two texts rather than with the
                        // column's middle.
                        Column {
                            Text(
                                text = if (isRtl) "المستشار الشخصي المخصص:" else "Assigned Concierge Director:",
                                color = TextMuted,
                                fontSize = 11.sp
                            )
                            // This name string is shown untranslated in both languages.
                            Text(
                                text = "Sir Arthur & Concierge Desk",
                                color = TextWhite,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }

                        Text(
                            text = "24/7 ON CALL",
                            color = EmeraldAccent,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }

            // ── Services Catalog Title ───────────────────────────────────────────────
            Text(
                text = if (isRtl) "الخدمات الحصرية المتاحة لك" else "Curated Bespoke Privileges",
                color = GoldLight,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )

            // ── Services List ──────────────────────────────────────────────────────
            vipServices.forEach { (title, description) ->
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(18.dp))
                        .border(1.dp, GoldBorder, RoundedCornerShape(18.dp)),
                    shape = RoundedCornerShape(18.dp),
                    colors = CardDefaults.cardColors(containerColor = GlassCardBg)
                ) {
                    // Each vipServices entry gets one card. The destructuring takes only title and
                    // description, so the category in each Triple is not read. Because the list is
                    // not remembered, it is rebuilt on every recomposition of the screen.
                    Column(modifier = Modifier.padding(16.dp)) {
                        // Alignment.Top keeps the Request button level with the title when a long
                        // description makes the text column taller than the button.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top
                        ) {
                            // weight(1f) gives the text column whatever width remains after the
                            // 10dp spacer and the button are measured. Long descriptions therefore
                            // wrap onto more lines instead of squeezing or pushing out the button.
                            Column(modifier = Modifier.weight(1f)) {
                                Text(
                                    text = title,
                                    color = TextWhite,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                Spacer(modifier = Modifier.height(6.dp))
                                Text(
                                    text = description,
                                    color = TextMuted,
                                    fontSize = 11.sp,
                                    lineHeight = 15.sp
                                )
                            }

                            // Keeps the text column from running into the button when the text
                            // fills its full weighted width.
                            Spacer(modifier = Modifier.width(10.dp))

                            // The click writes the title first and then raises the flag. Both
                            // writes are visible before the next recomposition, so the dialog
                            // opens already showing this card's title rather than the previous
                            // one.
                            Button(
                                onClick = {
                                    selectedServiceTitle.value = title
                                    showRequestDialog.value = true
                                },
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = GoldPrimary.copy(alpha = 0.15f),
                                    contentColor = GoldPrimary
                                ),
                                contentPadding = PaddingValues(horizontal = 10.dp, vertical = 4.dp),
                                modifier = Modifier.border(1.dp, GoldPrimary, RoundedCornerShape(8.dp))
                            ) {
                                // The 10sp label and the reduced content padding keep the button
                                // narrow, leaving more room for the weighted text column.
                                Text(
                                    text = if (isRtl) "طلب" else "Request",
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                    }
                }
            }

            // ── Direct Support Connect ───────────────────────────────────────────────
            Button(
                onClick = onNavigateToSupport,
                modifier = Modifier.fillMaxWidth().height(52.dp),
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(containerColor = GoldPrimary)
            ) {
                // This screen keeps no state about support; the click goes straight to the
                // caller's onNavigateToSupport, which defaults to doing nothing.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The description is null because the text beside the icon already labels the
                    // button for accessibility services.
                    Icon(
                        imageVector = Icons.Default.Support,
                        contentDescription = null,
                        tint = Color.Black,
                        modifier = Modifier.size(18.dp)
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = if (isRtl) "التواصل مع خط الدعم الرسمي" else "Speak to Personal Support Specialist",
                        color = Color.Black,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }

    // ── Service Request Dialog ───────────────────────────────────────────────────
    if (showRequestDialog.value) {
        // Shown only while showRequestDialog is true. Tapping outside, pressing back, or pressing
        // Cancel all just clear that flag, leaving clientNote and selectedServiceTitle as they
        // were, so reopening any card shows the earlier text.
        AlertDialog(
            onDismissRequest = { showRequestDialog.value = false },
            title = {
                Text(
                    text = selectedServiceTitle.value,
                    color = GoldLight,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
            },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // A fixed instruction line above the field, in the same language as the rest
                    // of the screen.
                    Text(
                        text = if (isRtl) "اكتب تفاصيل طلبك أو المقتنى المطلوب وسيقوم مدير حسابك بالتواصل معك في غضون 15 دقيقة:" else "Specify your requirements or requested acquisitions; your dedicated manager will follow up within 15 minutes:",
                        color = TextWhite,
                        fontSize = 12.sp
                    )
                    // A multi-line field, at least three lines tall. Each keystroke writes
                    // clientNote, and the field shows only the value passed back in, so without
                    // that write typing would have no visible effect.
                    OutlinedTextField(
                        value = clientNote.value,
                        onValueChange = { clientNote.value = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = {
                            Text(
                                text = if (isRtl) "ملاحظات الطلب الفاخر" else "Luxury Request Notes",
                                fontSize = 12.sp
                            )
                        },
                        singleLine = false,
                        minLines = 3,
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = GoldPrimary,
                            unfocusedBorderColor = GoldBorder
                        )
                    )
                }
            },
            confirmButton = {
                Button(
                    onClick = {
                        showRequestDialog.value = false
                        requestSubmitted.value = true
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = GoldPrimary)
                ) {
                    // The confirm click clears showRequestDialog and sets requestSubmitted in one
                    // handler, so on the next frame this dialog is gone and the success dialog
                    // takes its place.
                    Text(
                        text = if (isRtl) "إرسال الطلب" else "Dispatch Request",
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            },
            dismissButton = {
                TextButton(onClick = { showRequestDialog.value = false }) {
                    // Cancel behaves the same as an outside tap or back press: only the visibility
                    // flag is cleared.
                    Text(
                        text = if (isRtl) "إلغاء" else "Cancel",
                        color = TextWhite.copy(alpha = 0.6f),
                        fontSize = 12.sp
                    )
                }
            },
            containerColor = Color(0xFF141722)
        )
    }

    // ── Success Submission Dialog ────────────────────────────────────────────────
    if (requestSubmitted.value) {
        // Shown while requestSubmitted is true. Both its button and an outside or back dismissal
        // clear that flag and return to the plain screen, with no navigation and no change to the
        // stored title or note.
        AlertDialog(
            onDismissRequest = { requestSubmitted.value = false },
            title = {
                Text(
                    text = if (isRtl) "تم استلام طلبكم في المكتب الخاص ✓" else "VIP Request Registered ✓",
                    color = EmeraldAccent,
                    fontWeight = FontWeight.Bold
                )
            },
            text = {
                Text(
                    text = if (isRtl) "تم تحويل متطلباتك إلى مدير علاقات النخبة المخصص لحسابك. سيتم إرسال العروض والتفاصيل عبر المحادثة المباشرة والبريد السيادي." else "Your request has been routed to your dedicated luxury portfolio director. Proposals and details will be shared via encrypted chat and Sovereign Mail.",
                    color = TextWhite,
                    fontSize = 13.sp
                )
            },
            confirmButton = {
                Button(
                    onClick = { requestSubmitted.value = false },
                    colors = ButtonDefaults.buttonColors(containerColor = GoldPrimary)
                ) {
                    // The button label follows isRtl like the rest of the dialog, with the
                    // container color shared with the request dialog.
                    Text(
                        text = if (isRtl) "تمام، شكراً" else "Perfect, Thank You",
                        fontWeight = FontWeight.Bold
                    )
                }
            },
            containerColor = Color(0xFF141722)
        )
    }
}
