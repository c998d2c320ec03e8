/*
 * Renders a content page chosen by slug. The page list comes from the view model's storefront
 * settings, and when no entry matches, getFallbackCmsContent supplies a built-in bilingual HTML
 * body for a set of known policy slugs. CmsPageScreen collects the view model's settings, loading
 * and error flows and resolves a title and an HTML fragment from the page or the fallback. It then
 * shows one of three bodies: a spinner, an error view with a retry button, or the content. The
 * content path shows an optional header image and a WebView, which loads the fragment after
 * buildStyledHtml wraps it in a dark, direction-aware document. Arabic or English is decided once
 * per context and drives text, direction and alignment throughout.
 */
package com.peldatix.app.presentation.cms

import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.peldatix.app.core.util.LocalizationManager
import com.peldatix.app.core.utils.ImageUtils

/**
 * Takes the slug to look up and a back callback. The view model defaults to the Hilt-provided
 * instance, so callers usually pass only the first two arguments. Nothing in this function starts
 * a fetch: the screen only reads the view model's flows and calls retryFetch from the error view.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CmsPageScreen(
    slug: String,
    onBackClick: () -> Unit,
    viewModel: CmsPageViewModel = hiltViewModel()
) {
    // Each collectAsState turns a view-model flow into Compose state. Any new settings, loading
    // flag or error recomposes the screen and re-runs the page lookup and the remembered title and
    // content below.
    val settings by viewModel.storefrontSettings.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    // The loading flag gates only the spinner and the error gates only the error view. Neither is
    // consulted once a storefront page or fallback copy exists, as the branch conditions in the
    // scaffold body show.
    val error by viewModel.error.collectAsState()

    // The match on slug is exact and case-sensitive. The result stays null while the settings or
    // their page list are null, or when no entry matches. With duplicate slugs, the first entry in
    // list order wins. A null here is what lets the fallback copy, or else the loading and error
    // views, take over.
    val page = settings?.pages?.find { it.slug == slug }
    
    // Check if current language is Arabic
    val context = androidx.compose.ui.platform.LocalContext.current
    // Keyed on the context only, so the language is read once and kept across recompositions. A
    // locale change that keeps the same context object will not flip the text, labels or
    // direction.
    val isAr = remember(context) { LocalizationManager.isArabic(context) }

    // Built-in copy for core policy pages when the storefront has no matching page
    val fallbackContent = remember(slug, isAr) { getFallbackCmsContent(slug, isAr) }

    // The title is taken from a storefront page first, then from fallback copy, then from a
    // loading label. For a page, the language-specific title is tried first, then the generic
    // title, then a fixed brand string. For example, with isAr true, titleAr null and title
    // "Terms", the bar shows "Terms". The loading label also stays in the top bar on the error
    // view, because that view requires both page and fallback to be null.
    val displayTitle = remember(page, fallbackContent, isAr) {
        if (page != null) {
            if (isAr) page.titleAr ?: page.title ?: "لوكسفونو" else page.titleEn ?: page.title ?: "PELDATIX"
        } else if (fallbackContent != null) {
            fallbackContent.first
        } else {
            // This label is the title whenever neither a page nor a fallback exists, whether the
            // screen is loading, failed, or finished with an unknown slug.
            if (isAr) "تحميل..." else "Loading..."
        }
    }

    // Content follows the same order as the title, but the generic content is the only second
    // choice and an empty string is the last. For example, with isAr false, contentEn null and
    // content "<p>Hi</p>", the WebView gets "<p>Hi</p>". The parentheses matter: the language
    // field is chosen first, and only a null result falls through to content.
    val displayContent = remember(page, fallbackContent, isAr) {
        if (page != null) {
            (if (isAr) page.contentAr else page.contentEn) ?: page.content ?: ""
        } else if (fallbackContent != null) {
            // Fallback copy is an HTML fragment, not a full document; it becomes a page only after
            // buildStyledHtml wraps it.
            fallbackContent.second
        } else {
            ""
        }
    }

    // The top bar and the scaffold use the same dark container color. The WebView and the
    // stylesheet body are transparent, so this color is the background behind the content cards
    // too.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = displayTitle,
                        color = Color.White,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleMedium,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onBackClick) {
                        // The auto-mirrored arrow flips to point right under a right-to-left
                        // layout direction. Its description follows the language flag rather than
                        // the system locale.
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = if (isAr) "رجوع" else "Back",
                            tint = Color.White
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color(0xFF090D16),
                    titleContentColor = Color.White
                )
            )
        },
        containerColor = Color(0xFF090D16)
    ) { paddingValues ->
        if (isLoading && page == null && fallbackContent == null) {
            // The spinner shows only while loading with nothing to display. Once a page or
            // fallback exists, loading never hides it, so fallback slugs render immediately, even
            // before the settings arrive.
            Box(
                modifier = Modifier.fillMaxSize().padding(paddingValues),
                contentAlignment = Alignment.Center
            ) {
                // Uses the same sky-blue accent as the stylesheet's h1, badge and highlight
                // classes.
                CircularProgressIndicator(color = Color(0xFF38BDF8))
            }
        } else if (page == null && fallbackContent == null && error != null) {
            // Reached only outside the spinner case, with neither page nor fallback and a non-null
            // error. If none of the first two branches applies, for example settings loaded, no
            // error and an unknown slug, control drops to the content branch, and the WebView
            // shows a styled but empty document.
            Column(
                modifier = Modifier.fillMaxSize().padding(paddingValues),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A decorative info icon tinted with the accent color. Its description is a fixed
                // English word regardless of the language flag.
                Icon(
                    imageVector = Icons.Default.Info,
                    contentDescription = "Error",
                    modifier = Modifier.size(64.dp),
                    tint = Color(0xFF38BDF8)
                )
                Spacer(Modifier.height(16.dp))
                // The message and the retry label follow the language flag like the rest of the
                // screen.
                Text(
                    text = if (isAr) "عذراً، المحتوى غير متوفر حالياً" else "Content unavailable at the moment",
                    color = Color.White,
                    style = MaterialTheme.typography.titleMedium
                )
                Spacer(Modifier.height(24.dp))
                // Retry only calls into the view model. The screen leaves this branch when the
                // collected loading, error or settings values change and the branch conditions
                // above are evaluated again.
                Button(
                    onClick = { viewModel.retryFetch() },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFF2563EB),
                        contentColor = Color.White
                    )
                ) {
                    Text(if (isAr) "إعادة المحاولة" else "Retry")
                }
            }
        } else {
            // Copied into a local so that the WebView's update lambda captures the HTML string
            // resolved for this composition.
            val rawContent = displayContent
            // Only storefront pages can carry a header image. Fallback copy has no image field, so
            // fallback pages start directly with the WebView.
            val imageUrl = page?.imageUrl
            
            // The image sits on top and the WebView fills the rest. The AndroidView factory builds
            // the WebView once. Its update block wraps the current content with buildStyledHtml
            // and loads it with a null base URL as text/html in UTF-8, replacing the whole
            // document each time it runs.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // If there is an optional header image, render it
                if (!imageUrl.isNullOrEmpty()) {
                    // The URL passes through ImageUtils.formatImageUrl before Coil loads it, and a
                    // null or empty URL skips the image entirely. Crop fills the fixed 200dp
                    // height by trimming edges rather than letterboxing.
                    AsyncImage(
                        model = ImageUtils.formatImageUrl(imageUrl),
                        contentDescription = page?.title,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(200.dp),
                        contentScale = ContentScale.Crop
                    )
                }
                
                // Render the content as styled HTML in a WebView
                AndroidView(
                    factory = { ctx ->
                        WebView(ctx).apply {
                            // Match-parent sizing lets the Compose modifier on the AndroidView,
                            // including its 14dp and 8dp padding, decide the final bounds.
                            layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                            // A transparent WebView, together with the transparent body background
                            // in the stylesheet, lets the scaffold's dark color show around and
                            // between the cards.
                            setBackgroundColor(0x00000000) // Transparent
                            this.settings.apply {
                                // The loaded content needs no scripts, because styling is done
                                // entirely in the inline stylesheet. Script execution stays off
                                // for storefront-supplied HTML as well as for the built-in copy.
                                javaScriptEnabled = false
                                // Fixes text zoom at 100 percent, so the pixel font sizes in the
                                // stylesheet, such as 20px for h1 and 13.5px for paragraphs, are
                                // used as written.
                                textZoom = 100
                            }
                        }
                    },
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 14.dp, vertical = 8.dp), // Comfortable margin
                    update = { webView ->
                        // Styled HTML with language-dependent direction
                        val cssStyles = buildStyledHtml(rawContent, isAr)

                        webView.loadDataWithBaseURL(null, cssStyles, "text/html", "UTF-8", null)
                    }
                )
            }
        }
    }
}

/**
 * Build styled fallbacks for static policy pages.
 * Returns Pair(Title, HtmlFormattedContent) based on language Arabic or English, or null for unknown slugs.
 */
private fun getFallbackCmsContent(slug: String, isAr: Boolean): Pair<String, String>? {
    // Maps a slug to a built-in title and HTML body, or returns null. Eight branches each group
    // aliases: "terms", "terms-of-service" and "terms-and-conditions" all give the same pair, so
    // with isAr false, "terms-of-service" returns the pair titled "Terms & Conditions". Matching
    // is exact, so "Terms" returns null. Bodies use the card, badge, cyan and accent classes,
    // which take effect only inside buildStyledHtml's stylesheet. The raw strings keep their
    // source indentation, which HTML whitespace collapsing hides.
    return when (slug) {
        "privacy", "privacy-policy" -> if (isAr) {
            "سياسة الخصوصية وسرية البيانات" to """
                    <div class="card">
                        <span class="badge">🔒 أمان مشفر وتشفير 256-بت</span>
                        <h1>سياسة الخصوصية وسرية البيانات الفاخرة</h1>
                        <p>في <strong>لوكسفونو (PELDATIX)</strong>، نلتزم بأعلى معايير السرية المصرفية لحماية خصوصية وهوية عملائنا النخبة ومقتنياتهم الفاخرة.</p>
                    </div>

                    <div class="card">
                        <h2>🛡️ بنود حماية البيانات والخصوصية</h2>
                        <ul>
                            <li><span class="cyan">سرية الهوية التامة:</span> لا يتم الإفصاح عن هوية المشترين أو البائعين للمقتنيات الثمينة لأي طرف ثالث، وتتم كافة المعاملات برموز مشفرة.</li>
                            <li><span class="accent">تشفير البيانات البنكية:</span> جميع المعاملات المالية ومعلومات البطاقات معالجة عبر بوابات مشفرة بمعايير PCI-DSS المستوى الأول.</li>
                            <li><span class="cyan">الامتثال للأنظمة:</span> نلتزم التزاماً كاملاً بنظام حماية البيانات الشخصية (PDPL) واللوائح العالمية الصارمة (GDPR).</li>
                            <li><span class="accent">حذف البيانات عند الطلب:</span> يحق للعميل طلب مسح أو تصدير كافة بياناته الشخصية من خلال إعدادات الحساب في أي وقت.</li>
                        </ul>
                    </div>
                    """
        } else {
            "Privacy & Data Protection Policy" to """
                    <div class="card">
                        <span class="badge">🔒 256-Bit Cryptographic Security</span>
                        <h1>Privacy & Client Confidentiality</h1>
                        <p>At <strong>PELDATIX</strong>, we uphold private banking-grade confidentiality standards to safeguard the privacy and identities of our clientele.</p>
                    </div>

                    <div class="card">
                        <h2>🛡️ Privacy Governance</h2>
                        <ul>
                            <li><span class="cyan">Absolute Anonymity:</span> High-value collector identities remain strictly confidential and pseudonymized across all marketplace activities.</li>
                            <li><span class="accent">PCI-DSS Level 1 Encryption:</span> Financial transactions and credit card data are processed through tokenized, tamper-resistant conduits.</li>
                            <li><span class="cyan">Global Regulatory Compliance:</span> Fully compliant with Saudi Personal Data Protection Law (PDPL) and international GDPR regulations.</li>
                            <li><span class="accent">Right to Erasure:</span> You hold irrevocable rights to export or completely delete your personal profile directly within your account settings.</li>
                        </ul>
                    </div>
                    """
        }

        "guarantee", "authenticity" -> if (isAr) {
            "ضمان الأصالة والجودة المطلقة" to """
                    <div class="card">
                        <span class="badge">✦ شهادة أصلية مشفرة 100%</span>
                        <h1>ضمان الأصالة المطلق من لوكسفونو</h1>
                        <p>نحن نتعهد بضمان أصالة كل قطعة معروضة على منصتنا بنسبة 100% دون أدنى مساومة.</p>
                    </div>

                    <div class="card">
                        <h2>🔬 عملية الفحص والاعتماد المتخصصة</h2>
                        <ul>
                            <li><span class="cyan">الفحص الميكانيكي والفني:</span> فحص دقيق عبر لجان متخصصة من أمهر خبراء الساعات السويسرية ومثمني المجوهرات المعتمدين عالمياً.</li>
                            <li><span class="accent">شهادة ملكية مشفرة:</span> تأتي كل قطعة فاخرة مصحوبة برقم تسلسلي وشهادة أصلية معتمدة ورقمية.</li>
                            <li><span class="cyan">ضمان استرداد مضاعف:</span> في حال ثبوت عدم مطابقة أي قطعة لمواصفات الأصالة المعتمدة، نضمن استرداد أموالك بنسبة 100% فوراً.</li>
                        </ul>
                    </div>
                    """
        } else {
            "100% Authenticity Guarantee" to """
                    <div class="card">
                        <span class="badge">✦ 100% Verified Digital Certificate</span>
                        <h1>Uncompromising Authenticity Guarantee</h1>
                        <p>We provide an ironclad, lifetime guarantee that every luxury creation transacted on PELDATIX is 100% genuine and verified.</p>
                    </div>

                    <div class="card">
                        <h2>🔬 Master Inspection Protocol</h2>
                        <ul>
                            <li><span class="cyan">Master Appraiser Audits:</span> Every timepiece, jewel, and couture item is scrutinized by certified horologists and gemologists.</li>
                            <li><span class="accent">Cryptographic Provenance:</span> Delivered with unique serial-tracked certificates verifying verified ownership and origin.</li>
                            <li><span class="cyan">Full Reimbursement Guarantee:</span> 100% instant full money-back guarantee in the impossible event of non-conformance.</li>
                        </ul>
                    </div>
                    """
        }

        "terms", "terms-of-service", "terms-and-conditions" -> if (isAr) {
            "الشروط والأحكام العامة" to """
                    <div class="card">
                        <span class="badge">📜 الاتفاقية التنظيمية الرسمية</span>
                        <h1>الشروط والأحكام العامة — لوكسفونو</h1>
                        <p>باستخدامك لمنصة لوكسفونو، فإنك توافق على الامتثال لكافة الشروط والأحكام المنظمة لتداول المقتنيات الفاخرة.</p>
                    </div>

                    <div class="card">
                        <h2>⚖️ القواعد والاشتراطات الأساسية</h2>
                        <ul>
                            <li><span class="cyan">التسجيل والتحقق:</span> يتطلب فتح حساب مشتري أو بائع التحقق من البريد الإلكتروني ورقم الهاتف لضمان نزاهة التعاملات.</li>
                            <li><span class="accent">نظام حساب الضمان (Escrow):</span> جميع عمليات الشراء ملزمة بنظام الضمان المالي لحماية الطرفين حتى التسليم والموافقة النهائية.</li>
                            <li><span class="cyan">سلامة وأصالة المعروضات:</span> يلتزم جميع البائعين المعتمدين بتقديم قطع أصلية 100%، وتتحمل المنصة فحصها المخبري والمادي قبل التسليم.</li>
                            <li><span class="accent">الملكية الفكرية:</span> كافة العلامات التجارية والمحتوى والتصاميم ثلاثية الأبعاد مسجلة ومحمية قانونياً لصالح شركة لوكسفونو.</li>
                        </ul>
                    </div>
                    """
        } else {
            "Terms & Conditions" to """
                    <div class="card">
                        <span class="badge">📜 Official Sovereign Agreement</span>
                        <h1>Terms of Service — PELDATIX</h1>
                        <p>By accessing or utilizing the PELDATIX platform, you agree to be bound by our sovereign terms and trading protocols.</p>
                    </div>

                    <div class="card">
                        <h2>⚖️ Operating Standards</h2>
                        <ul>
                            <li><span class="cyan">Verified Membership:</span> All collector and vendor accounts require cryptographic identity verification to ensure transaction integrity.</li>
                            <li><span class="accent">Mandatory Escrow Settlement:</span> Every high-value acquisition is processed via secured escrow custody until final inspection and buyer clearance.</li>
                            <li><span class="cyan">Authenticity Covenant:</span> Vendors warrant 100% authenticity under penalty of perpetual blacklisting and forfeiture of bond.</li>
                            <li><span class="accent">Intellectual Property:</span> All visual assets, trademarks, and 3D virtual environments are the exclusive legal property of PELDATIX Sovereign Inc.</li>
                        </ul>
                    </div>
                    """
        }

        "worldwide-shipping", "shipping" -> if (isAr) {
            "الشحن والتوصيل الدولي" to """
                    <div class="card">
                        <span class="badge">✈️ شحن مصفح ومؤمن 100%</span>
                        <h1>سياسة الشحن والتسليم الفاخر</h1>
                        <p>تضمن لوكسفونو وصول مقتنياتك الثمينة بأعلى معايير الحماية والأمان في أكثر من 180 دولة حول العالم.</p>
                    </div>

                    <div class="card">
                        <h2>📦 مزايا الشحن الاستثنائية</h2>
                        <ul>
                            <li><span class="accent">التسليم السريع:</span> شحن جوي ذو أولوية فائقة (Express Delivery) يستغرق من 3 إلى 5 أيام عمل فقط.</li>
                            <li><span class="cyan">تأمين شامل 100%:</span> كل شحنة مغطاة بوثيقة تأمين مصرفية كاملة ضد أي ضرر أو فقدان من لحظة استلامها وحتى وصولها إليك.</li>
                            <li><span class="accent">التغليف الأمني المصفح:</span> علب شحن محكمة الإغلاق مزودة بأختام رقمية مقاومة للعبث والحرارة والصدمات.</li>
                            <li><span class="cyan">التخليص الجمركي الشامل:</span> يتكفل فريقنا اللوجستي بإنهاء جميع الإجراءات الجمركية دون أي جهد من العميل.</li>
                            <li><span class="accent">التتبع اللحظي GPS:</span> مراقبة مسار الشحنة عبر التطبيق مع تحديثات لحظية ومكالمات تأكيد قبل التسليم.</li>
                        </ul>
                    </div>
                    """
        } else {
            "Worldwide Shipping" to """
                    <div class="card">
                        <span class="badge">✈️ 100% Insured Armored Transit</span>
                        <h1>White-Glove Worldwide Delivery</h1>
                        <p>PELDATIX guarantees the secure, insured transit of high-value luxury goods across more than 180 countries globally.</p>
                    </div>

                    <div class="card">
                        <h2>📦 Delivery Standards</h2>
                        <ul>
                            <li><span class="accent">Priority Express Courier:</span> Global delivery via DHL Platinum Express within 3-5 business days.</li>
                            <li><span class="cyan">100% Full-Value Insurance:</span> Every shipment is covered by comprehensive underwritten transit insurance up to the full declared purchase price.</li>
                            <li><span class="accent">Tamper-Evident Armored Packaging:</span> Climate-controlled, shock-resistant containers sealed with unique serial numbers.</li>
                            <li><span class="cyan">Seamless Customs Clearance:</span> Our international logistics division handles all import declarations, customs fees, and documentation.</li>
                            <li><span class="accent">Live GPS Tracking:</span> Real-time monitoring within your app, accompanied by direct concierge notification upon dispatch.</li>
                        </ul>
                    </div>
                    """
        }

        "returns-exchanges", "returns" -> if (isAr) {
            "الاسترجاع والاستبدال" to """
                    <div class="card">
                        <span class="badge">🛡️ ضمان الاسترجاع وحماية المشتري</span>
                        <h1>سياسة الاسترجاع والضمان</h1>
                        <p>راحتك واطمئنانك هما أولويتنا المطلقة. نقدم سياسة استرجاع مرنة تضمن حقك كاملاً دون أي مخاطر.</p>
                    </div>

                    <div class="card">
                        <h2>🔄 شروط وإجراءات الاسترجاع</h2>
                        <ul>
                            <li><span class="cyan">مهلة الاسترجاع 14 يوماً:</span> يحق للعميل طلب الاسترجاع أو الاستبدال خلال 14 يوماً من استلام الشحنة.</li>
                            <li><span class="accent">حماية الضمان المالي (Escrow):</span> أموالك محمية ولا تُحوّل إلى المورد إلا بعد انتهاء فترة الفحص ورضاك التام.</li>
                            <li><span class="cyan">شحن الاسترجاع المجاني:</span> في حال وجود أي اختلاف أو عدم مطابقة للوصف، تتحمل لوكسفونو تكاليف شحن الاسترجاع بالكامل.</li>
                            <li><span class="accent">الاسترداد الفوري للأموال:</span> يُعاد المبلغ فور استلام القطعة في مركز الفحص والتحقق من سلامتها (خلال 24-48 ساعة عمل).</li>
                        </ul>
                    </div>
                    """
        } else {
            "Returns & Exchanges" to """
                    <div class="card">
                        <span class="badge">🛡️ Buyer Protection & Escrow Safety</span>
                        <h1>Returns & Exchanges Policy</h1>
                        <p>Your satisfaction and absolute peace of mind are paramount. We offer a transparent, buyer-first return protocol.</p>
                    </div>

                    <div class="card">
                        <h2>🔄 Return Standards</h2>
                        <ul>
                            <li><span class="cyan">14-Day Inspection Window:</span> You may request a return or exchange within 14 days of confirmed physical delivery.</li>
                            <li><span class="accent">Protected Escrow Guarantee:</span> Your payment is securely held until you inspect and approve the authentic piece.</li>
                            <li><span class="cyan">Complimentary Return Shipping:</span> If an item deviates from its verified appraisal report, PELDATIX covers all return freight and insurance.</li>
                            <li><span class="accent">Expedited Refund Processing:</span> Full refunds are credited to your original payment method within 24-48 hours of physical inspection and verification.</li>
                        </ul>
                    </div>
                    """
        }

        "support", "faq", "help" -> if (isAr) {
            "مركز المساعدة والأسئلة الشائعة" to """
                    <div class="card">
                        <span class="badge">💎 دعم فاخر 24/7</span>
                        <h1>مركز المساعدة والدعم الفوري</h1>
                        <p>فريق خدمة العملاء والكونسيرج في لوكسفونو جاهز لتقديم الدعم الكامل والإجابة على استفساراتك على مدار الساعة.</p>
                    </div>

                    <div class="card">
                        <h2>❓ الأسئلة الشائعة (FAQ)</h2>
                        <p><strong class="accent">س: كيف تضمنون أصالة المقتنيات؟</strong><br>
                        ج: تخضع جميع المعروضات لفحص ميكانيكي ومادي دقيق من قِبل خبراء معتمدين دولياً، وتُسلّم كل قطعة بشهادة أصلية مشفرة برقم متسلسل فريد.</p>

                        <p><strong class="accent">س: ما هي وسائل الدفع المعتمدة؟</strong><br>
                        ج: نقبل بطاقات مدى، Visa و Mastercard و Apple Pay والتقسيط عبر تابي وتمارا والتحويلات المصرفية المشفرة.</p>

                        <p><strong class="accent">س: كيف يمكنني الانضمام كمورد أو تاجر؟</strong><br>
                        ج: من خلال فتح القائمة الجانبية للتطبيق واختيار "بوابة الموردين والتجار" وإرسال وثائق الاعتماد التجارية.</p>

                        <p><strong class="accent">س: كيف أتواصل مع مستشار مقتنيات فوري؟</strong><br>
                        ج: يمكنك النقر على زر "الدعم الفوري" أو طلب اتصال صوتي مباشر من القائمة في أي وقت.</p>
                    </div>
                    """
        } else {
            "Help Center & FAQ" to """
                    <div class="card">
                        <span class="badge">💎 24/7 VIP Concierge Support</span>
                        <h1>Help Center & Frequently Asked Questions</h1>
                        <p>Our dedicated luxury concierge team is at your disposal 24/7 to assist with purchases, authentication, and custom requests.</p>
                    </div>

                    <div class="card">
                        <h2>❓ Frequently Asked Questions</h2>
                        <p><strong class="accent">Q: How do you guarantee item authenticity?</strong><br>
                        A: Every item undergoes multi-point inspection by certified master appraisers and comes with a serial-verified Certificate of Authenticity.</p>

                        <p><strong class="accent">Q: What payment methods are supported?</strong><br>
                        A: We support Mada, Visa, MasterCard, Apple Pay, Tabby, Tamara, direct SWIFT wire transfers, and crypto escrow.</p>

                        <p><strong class="accent">Q: How can I apply as a certified vendor?</strong><br>
                        A: Open the side drawer and select "Vendor & Supplier Portal" to submit your merchant credentials and catalog.</p>

                        <p><strong class="accent">Q: How do I contact my assigned concierge?</strong><br>
                        A: Tap "Live Support" or select "Voice Support" from the side drawer for instant 24/7 dedicated assistance.</p>
                    </div>
                    """
        }

        "about", "about-us" -> if (isAr) {
            "من نحن ورؤيتنا" to """
                    <div class="card">
                        <span class="badge">✦ دار المقتنيات الفاخرة العالمية</span>
                        <h1>من نحن — PELDATIX Sovereign</h1>
                        <p>تُعد منصة <strong>لوكسفونو (PELDATIX)</strong> البوابة العالمية الأرقى لتداول واقتناء أندر المقتنيات الفاخرة في العالم، من الساعات السويسرية الخالدة، المجوهرات الماسية الحصرية، الأزياء الراقية، الحقائب الاستثمارية، وحتى اليخوت الفاخرة والسيارات النادرة.</p>
                    </div>

                    <div class="card">
                        <h2>👑 ركائز الأمان والفخامة المطلقة</h2>
                        <ul>
                            <li><span class="cyan">ضمان الأصالة 100%:</span> تفحص كل قطعة بدقة متناهية عبر خبراء معتمدين ولجان تدقيق متخصصة وتُسلّم بشهادة ملكية وفحص رقمية مشفرة.</li>
                            <li><span class="accent">الحماية المالية الكاملة (Escrow):</span> تودع كافة المدفوعات في حسابات ضمان مصرفية مشفرة ولا يتم تحرير أي مبلغ للبائع إلا بعد استلامك للقطعة وفحصها وموافقتك التامة.</li>
                            <li><span class="cyan">التوصيل المصفح VIP:</span> شراكة استراتيجية مع كبرى خطوط الشحن الفاخر المؤمن لنقل مقتنياتك حتى باب منزلك مع تسليم يدوي خاص.</li>
                            <li><span class="accent">خدمة كونسيرج 24/7:</span> فريق من كبار مستشاري الفخامة متاحون لخدمتك ومرافقتك في كل صفقة واستفسار.</li>
                        </ul>
                    </div>
                    """
        } else {
            "About PELDATIX" to """
                    <div class="card">
                        <span class="badge">✦ The Global Sovereign House of Luxury</span>
                        <h1>About Us — PELDATIX</h1>
                        <p><strong>PELDATIX</strong> is the world's premier platform for acquiring and trading authenticated ultra-luxury goods — from legendary Swiss timepieces and rare high jewelry to haute couture, collector bags, luxury yachts, and exotic supercars.</p>
                    </div>

                    <div class="card">
                        <h2>👑 Sovereign Pillars of Excellence</h2>
                        <ul>
                            <li><span class="cyan">100% Authenticity Guarantee:</span> Every single piece undergoes rigorous multi-point physical and technical inspection by independent master appraisers with verified digital certificates.</li>
                            <li><span class="accent">Complete Escrow Financial Protection:</span> All transactions are secured in cryptographic escrow accounts. Funds are only released once the buyer has received, inspected, and verified the item.</li>
                            <li><span class="cyan">Armored White-Glove Logistics:</span> Direct global partnerships with DHL Express and specialized high-value carriers providing 100% insured transit and door-to-door hand delivery.</li>
                            <li><span class="accent">24/7 Private Concierge:</span> Dedicated luxury advisors standing by around the clock to support your inquiries, bidding, and acquisitions.</li>
                        </ul>
                    </div>
                    """
        }

        "contact-us", "contact" -> if (isAr) {
            "تواصل معنا وخدمة العملاء" to """
                    <div class="card">
                        <span class="badge">📞 كونسيرج خاص 24/7</span>
                        <h1>خدمة عملاء لوكسفونو الفاخرة</h1>
                        <p>فريق مستشاري الفخامة جاهز للتواصل الفوري والإجابة عن كافة استفساراتكم حول المقتنيات والطلبات الخاصة.</p>
                    </div>

                    <div class="card">
                        <h2>🌐 قنوات التواصل المعتمدة</h2>
                        <ul>
                            <li><span class="cyan">البريد الإلكتروني المباشر:</span> support@concierge.example</li>
                            <li><span class="accent">واتساب خدمة العملاء:</span> +966 50 000 0000</li>
                            <li><span class="cyan">المحادثة الفورية المباشرة:</span> متاحة عبر زر الدعم في التطبيق على مدار الساعة 24/7.</li>
                            <li><span class="accent">المقرات الإقليمية:</span> الرياض (برج المملكة) — دبي (مركز دبي المالي DIFC) — جنيف (سويسرا).</li>
                        </ul>
                    </div>
                    """
        } else {
            "Contact Us & Concierge" to """
                    <div class="card">
                        <span class="badge">📞 24/7 Private Client Concierge</span>
                        <h1>Contact PELDATIX Sovereign</h1>
                        <p>Our dedicated luxury concierge team is at your immediate service for bespoke inquiries and private acquisitions.</p>
                    </div>

                    <div class="card">
                        <h2>🌐 Direct Communication Channels</h2>
                        <ul>
                            <li><span class="cyan">Direct Email:</span> support@concierge.example</li>
                            <li><span class="accent">VIP Client WhatsApp:</span> +966 50 000 0000</li>
                            <li><span class="cyan">24/7 In-App Live Chat:</span> Available directly within the application.</li>
                            <li><span class="accent">Global Hubs:</span> Riyadh (Kingdom Tower) — Dubai (DIFC) — Geneva (Switzerland).</li>
                        </ul>
                    </div>
                    """
        }

        else -> null
    }
}

/**
 * Wraps the body HTML in a styled dark-theme document with language-dependent direction and alignment.
 */
private fun buildStyledHtml(bodyContent: String, isAr: Boolean): String {
    // Direction and alignment come from the same flag, so the html dir attribute, the body rule
    // and the list padding agree. For example, isAr true gives dir rtl and text-align right, while
    // false gives ltr and left.
    val dir = if (isAr) "rtl" else "ltr"
    // Set on the body only. Headings and list items inherit it because no later rule overrides
    // text-align.
    val textAlign = if (isAr) "right" else "left" 

    // bodyContent is interpolated as-is, so page content is parsed as markup and its tags pick up
    // these rules. trimIndent runs after interpolation, so the inserted lines count when the
    // common indent is computed; a body line at column zero makes it zero, leaving whitespace that
    // HTML ignores. The list padding swaps sides so bullets indent at the starting edge in either
    // direction. The accent and cyan classes have identical rules.
    return """
        <!DOCTYPE html>
        <html lang="${if (isAr) "ar" else "en"}" dir="$dir">
        <head>
            <meta charset="utf-8">
            <meta name="viewport" content="width=device-width, initial-scale=1.0">
            <style>
                * { box-sizing: border-box; }
                body {
                    background-color: transparent;
                    color: #E2E8F0;
                    font-family: -apple-system, BlinkMacSystemFont, "Segoe UI", Roboto, "Helvetica Neue", Arial, sans-serif;
                    line-height: 1.8;
                    margin: 0;
                    padding: 8px 4px 32px 4px;
                    direction: ${if (!isAr) "ltr" else "rtl"};
                    text-align: $textAlign;
                }
                h1, h2, h3 {
                    color: #FFFFFF;
                    font-weight: 700;
                    margin-top: 18px;
                    margin-bottom: 8px;
                    letter-spacing: -0.3px;
                }
                h1 {
                    font-size: 20px;
                    color: #38BDF8;
                    border-bottom: 1px solid rgba(56, 189, 248, 0.2);
                    padding-bottom: 10px;
                }
                h2 {
                    font-size: 16px;
                    color: #F8FAFC;
                }
                p, li {
                    font-size: 13.5px;
                    color: #94A3B8;
                    margin-bottom: 12px;
                }
                ul {
                    padding-right: ${if (isAr) "20px" else "0"};
                    padding-left: ${if (isAr) "0" else "20px"};
                    margin-bottom: 16px;
                }
                li {
                    margin-bottom: 8px;
                }
                .card {
                    background: #111827;
                    border: 1px solid #1E293B;
                    border-radius: 12px;
                    padding: 16px;
                    margin-bottom: 16px;
                    box-shadow: 0 4px 12px rgba(0, 0, 0, 0.25);
                }
                .badge {
                    display: inline-block;
                    background: rgba(56, 189, 248, 0.15);
                    border: 1px solid rgba(56, 189, 248, 0.35);
                    color: #38BDF8;
                    padding: 3px 10px;
                    border-radius: 6px;
                    font-size: 11px;
                    font-weight: bold;
                    margin-bottom: 12px;
                }
                .accent {
                    color: #38BDF8;
                    font-weight: bold;
                }
                .cyan {
                    color: #38BDF8;
                    font-weight: bold;
                }
            </style>
        </head>
        <body>
            $bodyContent
        </body>
        </html>
    """.trimIndent()
}
