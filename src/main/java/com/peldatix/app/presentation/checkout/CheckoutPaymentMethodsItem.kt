/*
 * Builds the checkout section that offers the payment methods available in the shopper's country
 * and keeps a caller-owned selection state in step with that list. The country code is lowercased
 * and tested against a chain of country rules, each yielding a fixed list of PaymentOptionData
 * with Arabic or English title and subtitle; any country that matches no rule gets a broader
 * fallback list. The list is remembered per country, then handed both to an effect keyed on it and
 * to the card's content builder, and both also receive the same selectedPaymentMethod state. The
 * composable extends LazyItemScope, so it can only be called inside a lazy list item.
 */
package com.peldatix.app.presentation.checkout

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.CreditCard
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material.icons.filled.Payment
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material.icons.filled.PieChart
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * Renders one checkout card inside a lazy list. The caller owns selectedPaymentMethod, and this
 * composable passes that state on to the effect and the option content, so the chosen method
 * survives recompositions of this item. isAr picks the Arabic or English text for the card header
 * and for each option's title and subtitle.
 */
@Composable
internal fun LazyItemScope.PaymentMethodsItem(
    selectedCountry: SovereignCountry,
    isAr: Boolean,
    selectedPaymentMethod: MutableState<String>
) {
    // Every rule below compares against this lowercased value, so "EG" and "eg" choose the same
    // branch. Lowercasing leaves Arabic text unchanged, so the Arabic name checks further down
    // still match on the raw characters.
    val countryClean = selectedCountry.code.lowercase()

    // The list is cached and keyed only on countryClean. isAr is read inside the lambda but is not
    // a key, so switching language alone keeps the titles built in the earlier language until the
    // country changes. A new country creates a new list instance, and that new instance is what
    // restarts the LaunchedEffect further down.
    val paymentOptions = remember(countryClean) {
        // Branches are tried top to bottom and the first match wins. The first three require an
        // exact two-letter code, while the later ones also accept a substring of a country name.
        // For example, "EG" becomes "eg", fails the "ye", "so" and "et" tests, and then matches
        // the Egypt branch through its equality check, which gives four options.
        when {
            // Exact match only, so a value such as "yemen" does not land here and falls through to
            // the later rules or to the fallback.
            countryClean == "ye" -> {
                // Three options: WALLET, BANK_TRANSFER and COD, with no card option. The badges
                // are fixed strings and do not change with isAr.
                listOf(
                    PaymentOptionData(
                        id = "WALLET",
                        title = if (isAr) "محفظة الكريمي وفلوسك (Kuraimi / Floosak)" else "Kuraimi Express & Mobile Wallets",
                        subtitle = if (isAr) "إيداع فوري عبر حساب الكريمي أو ون كاش" else "Instant Kuraimi bank transfer",
                        icon = Icons.Default.AccountBalanceWallet,
                        badge = "الأكثر استخداماً 🔥"
                    ),
                    PaymentOptionData(
                        id = "BANK_TRANSFER",
                        title = if (isAr) "حوالات النجم / الامتياز / التضامن" else "Al-Najm & Al-Imtiaz Wire",
                        subtitle = if (isAr) "إرسال رقم الحوالة مباشرة للمكتب المعتمد" else "Direct regional agency transfer",
                        icon = Icons.Default.AccountBalance,
                        badge = "معتمد 🏛️"
                    ),
                    PaymentOptionData(
                        id = "COD",
                        title = if (isAr) "الدفع عند الاستلام (COD)" else "Cash on Delivery",
                        subtitle = if (isAr) "سداد نقدي عند استلام الشحنة من المندوب" else "Pay cash upon arrival",
                        icon = Icons.Default.Payments,
                        badge = "متاح فوراً"
                    )
                )
            }
            // Exact match on "so", like the rule above.
            countryClean == "so" -> {
                // Uses the same three ids as the "ye" list, WALLET, BANK_TRANSFER and COD, so only
                // the text and badges differ between the two countries.
                listOf(
                    PaymentOptionData(
                        id = "WALLET",
                        title = if (isAr) "محفظة EVC Plus / Zaad / Sahal" else "EVC Plus / Zaad / Sahal Mobile Money",
                        subtitle = if (isAr) "تحويل فوري عبر رقم الهاتف بالدولار" else "Instant direct mobile money transfer",
                        icon = Icons.Default.AccountBalanceWallet,
                        badge = "EVC Plus 📱"
                    ),
                    PaymentOptionData(
                        id = "BANK_TRANSFER",
                        title = if (isAr) "حوالات دهب شيل (Dahabshiil)" else "Dahabshiil Bank Wire",
                        subtitle = if (isAr) "تحويل مباشر عبر فروع دهب شيل" else "Direct agency transfer",
                        icon = Icons.Default.AccountBalance,
                        badge = "Dahabshiil 🏛️"
                    ),
                    PaymentOptionData(
                        id = "COD",
                        title = if (isAr) "الدفع عند الاستلام (COD)" else "Cash on Delivery",
                        subtitle = if (isAr) "سداد نقدي عند التوصيل بالدولار أو الشلن" else "Pay cash upon delivery",
                        icon = Icons.Default.Payments,
                        badge = "متاح فوراً"
                    )
                )
            }
            // Exact match on "et".
            countryClean == "et" -> {
                // Again three options with the ids WALLET, BANK_TRANSFER and COD. Here the bank
                // badge refers to CBE instead of a general approval label.
                listOf(
                    PaymentOptionData(
                        id = "WALLET",
                        title = if (isAr) "محفظة Telebirr (تيلي بير)" else "Telebirr Mobile Money",
                        subtitle = if (isAr) "دفع فوري عبر تطبيق Telebirr" else "Instant Telebirr transfer",
                        icon = Icons.Default.AccountBalanceWallet,
                        badge = "Telebirr 🇪🇹"
                    ),
                    PaymentOptionData(
                        id = "BANK_TRANSFER",
                        title = if (isAr) "البنك التجاري الإثيوبي (CBE Birr)" else "Commercial Bank of Ethiopia (CBE)",
                        subtitle = if (isAr) "تحويل بنكي مباشر لحساب المؤسسة" else "Direct CBE account transfer",
                        icon = Icons.Default.AccountBalance,
                        badge = "CBE 🏛️"
                    ),
                    PaymentOptionData(
                        id = "COD",
                        title = if (isAr) "الدفع عند الاستلام (COD)" else "Cash on Delivery",
                        subtitle = if (isAr) "سداد نقدي عند الاستلام" else "Pay cash upon arrival",
                        icon = Icons.Default.Payments,
                        badge = "متاح فوراً"
                    )
                )
            }
            // The first rule that also accepts a name. It matches the Arabic name, any value
            // containing "egypt", or the exact code "eg".
            countryClean.contains("مصر") || countryClean.contains("egypt") || countryClean == "eg" -> {
                // Four options. This is the first list to add CARD, which appears here between
                // WALLET and BANK_TRANSFER, and COD stays last.
                listOf(
                    PaymentOptionData(
                        id = "WALLET",
                        title = if (isAr) "المحافظ الرقمية (فودافون كاش / إنستاباي)" else "Vodafone Cash & InstaPay",
                        subtitle = if (isAr) "تحويل فوري مباشر عبر رقم الهاتف" else "Direct mobile wallet transfer",
                        icon = Icons.Default.AccountBalanceWallet,
                        badge = "الأكثر طلباً 🔥"
                    ),
                    PaymentOptionData(
                        id = "CARD",
                        title = if (isAr) "البطاقات البنكية (Visa / Mastercard)" else "Credit / Debit Cards",
                        subtitle = if (isAr) "دفع إلكتروني فوري ومؤمن 3D Secure" else "Instant 3D-Secure card payment",
                        icon = Icons.Default.CreditCard,
                        badge = "موثق 🛡️"
                    ),
                    PaymentOptionData(
                        id = "BANK_TRANSFER",
                        title = if (isAr) "التحويل البنكي المباشر (CIB / الأهلي)" else "Bank Wire (CIB / NBE)",
                        subtitle = if (isAr) "تحويل مباشر لحساب المؤسسة البنكي" else "Direct IBAN wire transfer",
                        icon = Icons.Default.AccountBalance,
                        badge = "معتمد 🏛️"
                    ),
                    PaymentOptionData(
                        id = "COD",
                        title = if (isAr) "الدفع عند الاستلام (COD)" else "Cash on Delivery",
                        subtitle = if (isAr) "سداد نقدي عند التوصيل لمندوبنا" else "Pay cash upon arrival",
                        icon = Icons.Default.Payments,
                        badge = "متاح فوراً"
                    )
                )
            }
            // Both Arabic spellings of Jordan are checked, one with hamza and one without, as well
            // as "jordan" and the exact code "jo".
            countryClean.contains("الأردن") || countryClean.contains("الاردن") || countryClean.contains("jordan") || countryClean == "jo" -> {
                // Four options with the same ids, in the same order, as the Egypt list: WALLET,
                // CARD, BANK_TRANSFER and COD.
                listOf(
                    PaymentOptionData(
                        id = "WALLET",
                        title = if (isAr) "كليك والمحافظ الرقمية (CliQ)" else "CliQ & Mobile Wallets",
                        subtitle = if (isAr) "تحويل فوري ومجاني عبر شبكة كليك CliQ" else "Instant direct transfer via CliQ",
                        icon = Icons.Default.AccountBalanceWallet,
                        badge = "كليك ⚡"
                    ),
                    PaymentOptionData(
                        id = "CARD",
                        title = if (isAr) "البطاقات البنكية (Visa / Mastercard)" else "Credit / Debit Cards",
                        subtitle = if (isAr) "دفع إلكتروني فوري ومؤمن" else "Instant encrypted card payment",
                        icon = Icons.Default.CreditCard,
                        badge = "موثق 🛡️"
                    ),
                    PaymentOptionData(
                        id = "BANK_TRANSFER",
                        title = if (isAr) "التحويل البنكي المباشر (البنك العربي)" else "Bank Wire (Arab Bank)",
                        subtitle = if (isAr) "تحويل مباشر للآيبان البنكي" else "Direct IBAN wire transfer",
                        icon = Icons.Default.AccountBalance,
                        badge = "معتمد 🏛️"
                    ),
                    PaymentOptionData(
                        id = "COD",
                        title = if (isAr) "الدفع عند الاستلام (COD)" else "Cash on Delivery",
                        subtitle = if (isAr) "الدفع نقداً عند استلام الشحنة" else "Cash on delivery",
                        icon = Icons.Default.Payments,
                        badge = "متاح فوراً"
                    )
                )
            }
            // "usa" is tested as a substring, so any lowercased value that contains those three
            // letters in a row is routed here. The exact code "us" is also accepted.
            countryClean.contains("united states") || countryClean.contains("usa") || countryClean.contains("أمريكا") || countryClean == "us" -> {
                // Four options, and the only list with no COD entry. It introduces PAYPAL and
                // APPLE_PAY. Any earlier selection of COD therefore has no matching id in this
                // list.
                listOf(
                    PaymentOptionData(
                        id = "PAYPAL",
                        title = if (isAr) "باي بال (PayPal)" else "PayPal Express",
                        subtitle = if (isAr) "الدفع العالمي الآمن عبر حساب باي بال" else "Secure global checkout with PayPal",
                        icon = Icons.Default.AccountBalanceWallet,
                        badge = "Global 🌐"
                    ),
                    PaymentOptionData(
                        id = "CARD",
                        title = if (isAr) "البطاقات الدولية (Visa / Mastercard / Amex)" else "Credit / Debit Cards",
                        subtitle = if (isAr) "دفع إلكتروني عالمي مشفر" else "Global 256-bit encrypted checkout",
                        icon = Icons.Default.CreditCard,
                        badge = "SSL 🔒"
                    ),
                    PaymentOptionData(
                        id = "APPLE_PAY",
                        title = "Apple Pay / Google Pay",
                        subtitle = if (isAr) "دفع فوري وآمن بنقرة واحدة" else "Instant 1-tap biometric checkout",
                        icon = Icons.Default.Fingerprint,
                        badge = "Fast ⚡"
                    ),
                    PaymentOptionData(
                        id = "BANK_TRANSFER",
                        title = if (isAr) "التحويل البنكي الدولي (Wire Transfer)" else "International Wire Transfer",
                        subtitle = if (isAr) "تحويل سويفت بنكي مباشر" else "Direct SWIFT wire transfer",
                        icon = Icons.Default.AccountBalance,
                        badge = "Swift 🏛️"
                    )
                )
            }
            else -> {
                // Default fallback methods
                listOf(
                    PaymentOptionData(
                        id = "CARD",
                        title = if (isAr) "بطاقة مدى / فيزا / ماستركارد" else "Mada / Visa / MasterCard",
                        subtitle = if (isAr) "دفع إلكتروني فوري مشفر 256-bit" else "Instant 256-bit encrypted card payment",
                        icon = Icons.Default.CreditCard,
                        badge = "موثق 🛡️"
                    ),
                    PaymentOptionData(
                        id = "APPLE_PAY",
                        title = "Apple Pay / Google Pay",
                        subtitle = if (isAr) "دفع فوري وآمن بنقرة واحدة" else "Instant 1-tap biometric checkout",
                        icon = Icons.Default.Fingerprint,
                        badge = "الأسرع ⚡"
                    ),
                    PaymentOptionData(
                        id = "TABBY",
                        title = if (isAr) "تابي (Tabby)" else "Tabby (4 Payments)",
                        subtitle = if (isAr) "قسّمها على 4 دفعات بدون أي فوائد" else "Split into 4 interest-free payments",
                        icon = Icons.Default.PieChart,
                        badge = "بدون فوائد 0%"
                    ),
                    PaymentOptionData(
                        id = "TAMARA",
                        title = if (isAr) "تمارا (Tamara)" else "Tamara (Split Later)",
                        subtitle = if (isAr) "تسوق الآن وقسّم دفعاتك براحة" else "Buy now, pay later comfortably",
                        icon = Icons.Default.CalendarMonth,
                        badge = "مرن ✨"
                    ),
                    PaymentOptionData(
                        id = "WALLET",
                        title = if (isAr) "المحافظ الرقمية (STC Pay / Urpay)" else "Digital Wallets (STC Pay / Urpay)",
                        subtitle = if (isAr) "تحويل فوري مباشر عبر STC Pay" else "Direct STC Pay transfer",
                        icon = Icons.Default.AccountBalanceWallet,
                        badge = "فوري 📱"
                    ),
                    PaymentOptionData(
                        id = "BANK_TRANSFER",
                        title = if (isAr) "التحويل البنكي المباشر (حساب المؤسسة)" else "Bank Wire Transfer",
                        subtitle = if (isAr) "تحويل رسمي لحساب الشركة بالآيبان" else "Official IBAN wire transfer",
                        icon = Icons.Default.AccountBalance,
                        badge = "حساب رسمي 🏛️"
                    ),
                    PaymentOptionData(
                        id = "COD",
                        title = if (isAr) "الدفع عند الاستلام (COD)" else "Cash on Delivery (COD)",
                        subtitle = if (isAr) "ادفع نقداً لمندوب التوصيل الفاخر" else "Pay cash to luxury courier",
                        icon = Icons.Default.Payments,
                        badge = "متاح فوراً"
                    )
                )
            }
        }
    }

    // Keyed on the list instance, so the effect runs when the item first appears and restarts only
    // when remember returns a new list, which happens when the country changes. It receives the
    // same MutableState that the option content reads. Any country with no matching rule, such as
    // "sa", goes through the fallback and gets seven options: CARD, APPLE_PAY, TABBY, TAMARA,
    // WALLET, BANK_TRANSFER and COD.
    LaunchedEffect(paymentOptions) {
        // Runs inside the effect's coroutine, which is cancelled if the key changes or the item
        // leaves composition before it finishes.
        paymentMethodSelectionEffect(paymentOptions, selectedPaymentMethod)
    }

    // Checkout card: payment methods
    CheckoutCard(
        icon = Icons.Default.Payment,
        title = if (isAr) "طريقة الدفع المعتمدة" else "Payment Method",
        subtitle = if (isAr) "تم تخصيص خيارات الدفع لتناسب دولتك" else "Payment options customized for your country"
    ) {
        // Receives the same list and state as the effect above, plus countryClean, so the rows
        // shown and any selection change work on the list cached for the current country.
        paymentMethodOptionsContent(paymentOptions, selectedPaymentMethod, isAr, countryClean)
    }
}
