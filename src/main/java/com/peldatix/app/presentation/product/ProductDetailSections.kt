/*
 * Renders the type-specific detail block of a product page from the product's loosely typed
 * metadata map. The product type string is compared against four fixed values, and a section is
 * drawn only when the type matches and the metadata is non-null. Each value is read by key with a
 * safe cast or toString, so a missing key, a blank value or a value of the wrong type hides its
 * row instead of failing. Perfume shows a scent family and note tiers. Car shows a spec grid, a
 * dealer box and a 60-month payment estimate. Electronics shows a spec table, and fashion shows
 * material, gender and a sizing-guide label.
 */
package com.peldatix.app.presentation.product

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.peldatix.app.domain.model.ProductDetail

/**
 * Takes LazyItemScope as its receiver, so it can only be called from inside a lazy list item. The
 * product type is matched exactly and case-sensitively ("PERFUME", not "perfume"), and each type
 * matches at most one branch. As a result, the outer column holds at most one child, and any other
 * type, or null metadata, renders an empty column.
 */
@Composable
fun LazyItemScope.ProductDetailSections(
    product: ProductDetail,
) {
    // The 16dp spacing only takes effect if more than one section is emitted. A single productType
    // value never matches two branches.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Perfume scent family and fragrance pyramid from type metadata
        if (product.productType == "PERFUME" && product.typeMetadata != null) {
            Column(
                modifier = Modifier.fillMaxWidth()
                    .background(Color(0xFFFCFAF6), RoundedCornerShape(16.dp))
                    .border(1.dp, Color(0xFFE5E5E5), RoundedCornerShape(16.dp))
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                Text(
                    text = "✦ Scent Signature & Pyramid",
                    color = Color(0xFF111111),
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                )
                
                // Both reads use as? String, so a non-string value here (a list of families, for
                // example) becomes null and is treated the same as a missing key.
                val family = product.typeMetadata?.get("scentFamilies") as? String
                val concentration = product.typeMetadata?.get("concentration") as? String
                
                // The scent family row is the only place concentration appears, so a product with
                // a concentration but no scent family shows neither.
                if (!family.isNullOrBlank()) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = "Scent Family:",
                            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold),
                        )
                        Text(
                            text = family,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        // Nested inside the family row, the concentration badge sits on the same
                        // line after the family text.
                        if (!concentration.isNullOrBlank()) {
                            Box(
                                modifier = Modifier.background(Color(0xFFF5F5F5), RoundedCornerShape(4.dp))
                                    .padding(horizontal = 6.dp, vertical = 2.dp),
                            ) {
                                Text(
                                    text = concentration,
                                    color = Color(0xFF111111),
                                    fontWeight = FontWeight.Bold,
                                    style = MaterialTheme.typography.labelSmall,
                                )
                            }
                        }
                    }
                }
                
                // Fragrance Pyramid Tiers
                val notesObj = product.typeMetadata?.get("fragranceNotes") as? Map<*, *>
                // A fragranceNotes value that is not a map skips all three tiers. Keys are read as
                // "top", "middle" and "base".
                if (notesObj != null) {
                    // Each tier must be a List. Its elements are joined with their toString
                    // values, so ["Bergamot","Lemon"] becomes "Bergamot, Lemon". An empty list
                    // joins to "", which the blank check below hides just like a missing key.
                    val top = (notesObj["top"] as? List<*>)?.joinToString(", ")
                    val middle = (notesObj["middle"] as? List<*>)?.joinToString(", ")
                    val base = (notesObj["base"] as? List<*>)?.joinToString(", ")
                    
                    // The three tier cards are drawn in a fixed order of top, middle, base. Each
                    // appears independently, so a product with only base notes shows a single
                    // card.
                    if (!top.isNullOrBlank()) {
                        Column(
                            modifier = Modifier.fillMaxWidth()
                                .background(Color.White, RoundedCornerShape(12.dp))
                                .border(1.dp, Color(0xFFEAEAEA), RoundedCornerShape(12.dp))
                                .padding(horizontal = 12.dp, vertical = 8.dp),
                            verticalArrangement = Arrangement.Top,
                        ) {
                            Text(
                                text = "TOP NOTES",
                                color = Color(0xFF111111),
                                style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.Bold),
                            )
                            Text(
                                text = top,
                                color = Color(0xFF222222),
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        }
                    }
                    // The map key is "middle", but the card is labelled "HEART NOTES". Renaming
                    // either side changes what is read or shown.
                    if (!middle.isNullOrBlank()) {
                        Column(
                            modifier = Modifier.fillMaxWidth()
                                .background(Color.White, RoundedCornerShape(12.dp))
                                .border(1.dp, Color(0xFFEAEAEA), RoundedCornerShape(12.dp))
                                .padding(horizontal = 12.dp, vertical = 8.dp),
                            verticalArrangement = Arrangement.Top,
                        ) {
                            Text(
                                text = "HEART NOTES",
                                color = Color(0xFF111111),
                                style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.Bold),
                            )
                            Text(
                                text = middle,
                                color = Color(0xFF222222),
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        }
                    }
                    if (!base.isNullOrBlank()) {
                        Column(
                            modifier = Modifier.fillMaxWidth()
                                .background(Color.White, RoundedCornerShape(12.dp))
                                .border(1.dp, Color(0xFFEAEAEA), RoundedCornerShape(12.dp))
                                .padding(horizontal = 12.dp, vertical = 8.dp),
                            verticalArrangement = Arrangement.Top,
                        ) {
                            Text(
                                text = "BASE NOTES",
                                color = Color(0xFF111111),
                                style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.Bold),
                            )
                            Text(
                                text = base,
                                color = Color(0xFF222222),
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        }
                    }
                }
                
                // Ingredients are read as a single string, not a list like the note tiers, and are
                // shown as one italic line at the bottom of the perfume card.
                val ingredients = product.typeMetadata?.get("ingredients") as? String
                if (!ingredients.isNullOrBlank()) {
                    // The parent column's 10dp spacing applies on both sides of this Spacer. With
                    // the Text's own top padding, the gap above the ingredients line is 10 + 4 +
                    // 10 + 4 = 28dp.
                    Spacer(Modifier.height(4.dp))
                    Text(
                        text = "Ingredients: $ingredients",
                        color = Color(0xFF888888),
                        style = MaterialTheme.typography.labelSmall.copy(fontStyle = FontStyle.Italic),
                        modifier = Modifier.padding(top = 4.dp),
                    )
                }
            }
        }

        // Car specs and financing from type metadata
        if (product.productType == "CAR" && product.typeMetadata != null) {
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Text(
                    text = "✦ Vehicle Specs & Performance",
                    color = Color(0xFF38BDF8),
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                )
                
                // Model and engine size must be strings, because a number stored there fails the
                // cast and is hidden. Year and mileage use toString, so numbers are accepted.
                val model = product.typeMetadata?.get("model") as? String
                val year = product.typeMetadata?.get("year")?.toString()
                // toString keeps the value's own format: an Int 45000 becomes "45000 km", while a
                // Double 45000.0 becomes "45000.0 km".
                val mileage = product.typeMetadata?.get("mileage")?.toString()
                val engine = product.typeMetadata?.get("engineSize") as? String
                
                // Order matters because chunked(2) below pairs these into rows: Model with Year,
                // then Mileage with Engine.
                val carSpecPairs = listOf(
                    "Model" to model,
                    "Year" to year,
                    "Mileage" to mileage?.let { "$it km" },
                    "Engine" to engine,
                )
                
                // Four pairs give two rows of two cells. Each visible cell takes weight 1f, so two
                // cells split the row evenly. If one value in a pair is blank, the other cell
                // alone fills the row's width, and if both are blank an empty Row is still
                // emitted.
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    carSpecPairs.chunked(2).forEach { tierPair ->
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            // The blank check runs per cell inside the row, not per row, which is
                            // why a half-empty pair still produces its Row.
                            tierPair.forEach { (label, value) ->
                                if (!value.isNullOrBlank()) {
                                    Column(
                                        modifier = Modifier.weight(1f)
                                            .background(Color(0xFFF8F8F8), RoundedCornerShape(12.dp))
                                            .border(1.dp, Color(0xFFEAEAEA), RoundedCornerShape(12.dp))
                                            .padding(horizontal = 12.dp, vertical = 8.dp),
                                        verticalArrangement = Arrangement.Top,
                                    ) {
                                        Text(
                                            text = label.uppercase(),
                                            color = Color(0xFF666666),
                                            style = MaterialTheme.typography.labelSmall,
                                        )
                                        Text(
                                            text = value,
                                            color = Color(0xFF111111),
                                            style = MaterialTheme.typography.bodyMedium.copy(
                                                fontWeight = FontWeight.Bold,
                                            ),
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                
                // VIP Dealer Location
                val location = product.typeMetadata?.get("dealerLocation") as? String
                // The dealer box appears only for a non-blank string. The label text is fixed, and
                // only the location value comes from the metadata.
                if (!location.isNullOrBlank()) {
                    Column(
                        modifier = Modifier.fillMaxWidth()
                            .background(Color(0xFFF9F9F9), RoundedCornerShape(12.dp))
                            .border(1.dp, Color(0xFFE5E5E5), RoundedCornerShape(12.dp))
                            .padding(horizontal = 12.dp, vertical = 8.dp),
                        verticalArrangement = Arrangement.Top,
                    ) {
                        Text(
                            text = "VIP COLLECTION SHOWROOM",
                            color = Color(0xFF111111),
                            style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.Bold),
                        )
                        Text(
                            text = location,
                            color = Color(0xFF222222),
                            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold),
                        )
                    }
                }

                // Dynamic Financing Calc: 80% of the cash price amortized over 60 months
                val aprStr = product.typeMetadata?.get("financingApr")?.toString() ?: "3.49"
                // Two values come from the same key: aprStr is what the APR row displays, while
                // apr is what the formula uses. A non-numeric value such as "n/a" is shown as
                // "n/a%" but priced at 3.49. A missing key makes both 3.49.
                val apr = remember(aprStr) { aprStr.toDoubleOrNull() ?: 3.49 }
                
                // A null price becomes 0.0, which gives "$0.00" as the cash price and a payment of
                // $0.
                val cashPrice = (product.price ?: 0.0)
                // Recomputed only when the price or the parsed APR changes. The result uses the
                // standard amortized payment P·r·(1+r)^n / ((1+r)^n − 1) on 80% of the price. For
                // example, price 50000 at 3.49%: principal 40000, r ≈ 0.0029083, (1+r)^60 ≈
                // 1.19036, payment ≈ 727.45.
                val monthlyPayment = remember(cashPrice, apr) {
                    val principal = cashPrice * 0.8
                    val monthlyRate = (apr / 100.0) / 12.0
                    val n = 60.0
                    // Zero or negative APR takes the else branch, where the formula would divide
                    // by zero or misbehave. There the payment is a straight split, so price 30000
                    // at 0% gives 24000 / 60 = 400.
                    if (monthlyRate > 0) {
                        principal * monthlyRate * Math.pow(1 + monthlyRate, n) / (Math.pow(1 + monthlyRate, n) - 1)
                    } else {
                        principal / n
                    }
                }
                
                // The financing card is always shown for a car with metadata, even without a price
                // or APR key, because both fall back to defaults above.
                Column(
                    modifier = Modifier.fillMaxWidth()
                        .background(Color.Black, RoundedCornerShape(16.dp))
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    Text(
                        text = "✦ LUXURY VIP FINANCING",
                        color = Color.White,
                        style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Bold),
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top,
                    ) {
                        Text(
                            text = "Cash Price:",
                            color = Color.White.copy(alpha = 0.7f),
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        // "%.2f" uses the default locale, so the decimal separator can be a comma
                        // on some devices. A price of 50000 prints as "$50000.00" with no
                        // grouping.
                        Text(
                            text = "$" + String.format("%.2f", cashPrice),
                            color = Color.White,
                            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold),
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top,
                    ) {
                        Text(
                            text = "APR Rate:",
                            color = Color.White.copy(alpha = 0.7f),
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        // The raw string is shown with "%" appended, not the parsed number, so
                        // "3.5" stays "3.5%" and is not reformatted to two decimals.
                        Text(
                            text = "$aprStr%",
                            color = Color.White,
                            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold),
                        )
                    }
                    // Together with the 6dp column spacing on both sides and the next row's 8dp
                    // top padding, the monthly row sits 6 + 2 + 6 + 8 = 22dp below the APR row.
                    Spacer(Modifier.height(2.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top,
                    ) {
                        Text(
                            text = "Est. Monthly (60 mo):",
                            color = Color(0xFFB0B0B0),
                            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold),
                        )
                        Text(
                            text = "$" + String.format("%,d", monthlyPayment.toInt()) + " / mo",
                            color = Color(0xFFFE2C55),
                            style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.ExtraBold),
                        )
                    }
                }
            }
        }

        // Electronics technical specifications
        if (product.productType == "ELECTRONICS" && product.typeMetadata != null) {
            Column(
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                Text(
                    text = "✦ Technical Specifications",
                    color = Color(0xFF111111),
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                )
                
                // The clip comes after the border, so it applies to the rows drawn inside. This
                // keeps their square backgrounds within the 16dp rounded corners.
                Column(
                    modifier = Modifier.fillMaxWidth()
                        .border(1.dp, Color(0xFFEAEAEA), RoundedCornerShape(16.dp))
                        .clip(RoundedCornerShape(16.dp)),
                    verticalArrangement = Arrangement.Top,
                ) {
                    // Only the warranty entry accepts a non-string value, through toString: 24
                    // becomes "24 Months Elite Warranty". The other four must already be strings
                    // or they are hidden.
                    val specs = listOf(
                        "Processor" to (product.typeMetadata?.get("chipset") as? String),
                        "RAM" to (product.typeMetadata?.get("ram") as? String),
                        "Storage" to (product.typeMetadata?.get("storage") as? String),
                        "Battery Life" to (product.typeMetadata?.get("batteryCapacity") as? String),
                        "Warranty" to product.typeMetadata?.get("warrantyMonths")?.toString()?.let { "$it Months Elite Warranty" },
                    )
                    // The divider check uses the index in the full specs list, not among visible
                    // rows. The Warranty entry, at the last index, never gets the border, even
                    // when earlier entries are skipped as blank.
                    specs.forEachIndexed { index, (label, value) ->
                        if (!value.isNullOrBlank()) {
                            // Rows are picked out by comparing the label text to "Warranty", so
                            // renaming that label also drops its distinct background and value
                            // color.
                            Row(
                                modifier = Modifier.fillMaxWidth()
                                    .background(if (label == "Warranty") Color(0xFFF9F9F9) else Color.White)
                                    .padding(horizontal = 16.dp, vertical = 12.dp)
                                    .then(if (index < specs.size - 1) Modifier.border(0.5.dp, Color(0xFFEAEAEA)) else Modifier),
                                horizontalArrangement = Arrangement.spacedBy(12.dp),
                                verticalAlignment = Alignment.Top,
                            ) {
                                // The fixed 100dp label width lines up the values in one column,
                                // and the value takes the rest of the row by weight.
                                Text(
                                    text = label,
                                    modifier = Modifier.width(100.dp),
                                    color = Color(0xFF555555),
                                    style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold),
                                )
                                Text(
                                    text = value,
                                    modifier = Modifier.weight(1f),
                                    color = if (label == "Warranty") Color(0xFFFE2C55) else Color(0xFF111111),
                                    style = MaterialTheme.typography.bodyMedium,
                                )
                            }
                        }
                    }
                }
            }
        }

        // Fashion material, gender and sizing guide
        if (product.productType == "FASHION" && product.typeMetadata != null) {
            // Unlike the perfume card, the fashion card has no heading. If all three values are
            // blank, it still draws an empty padded, bordered box.
            Column(
                modifier = Modifier.fillMaxWidth()
                    .background(Color(0xFFF8F8F8), RoundedCornerShape(12.dp))
                    .border(1.dp, Color(0xFFEAEAEA), RoundedCornerShape(12.dp))
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                val fabric = product.typeMetadata?.get("fabric") as? String
                val gender = product.typeMetadata?.get("gender") as? String
                // Only the presence of the URL is checked. The URL text itself is not displayed;
                // the sizing-guide line has fixed text.
                val sizeChartUrl = product.typeMetadata?.get("sizeChartUrl") as? String
                
                if (!fabric.isNullOrBlank()) {
                    Text(text = "Material: $fabric", style = MaterialTheme.typography.bodyMedium)
                }
                // The gender line shows the value verbatim after the prefix, so casing comes from
                // the metadata.
                if (!gender.isNullOrBlank()) {
                    Text(text = "Gender Focus: $gender", color = Color(0xFF666666), style = MaterialTheme.typography.bodyMedium)
                }
                if (!sizeChartUrl.isNullOrBlank()) {
                    // The Box adds 8dp of top padding on top of the column's 8dp spacing,
                    // separating the guide line from the text above it.
                    Box(modifier = Modifier.padding(top = 8.dp)) {
                        Text(
                            text = "📏 View Certified Sizing Guide (PDF) ✦",
                            color = Color(0xFF111111),
                            style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Bold),
                        )
                    }
                }
            }
        }
    }
}
