/*
 * Lays out the empty-state message as a centered column of an icon, a bold headline and a muted
 * hint inside 32dp of padding, with each text in Arabic or English according to the isRtl flag.
 */
package com.peldatix.app.presentation.wholesale

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.peldatix.app.presentation.concierge.TextMuted
import com.peldatix.app.presentation.concierge.TextWhite
import com.peldatix.app.presentation.seller.SkyPrimary

// Body of the card shown when no wholesale listing matches the filters; texts follow the layout direction.
internal fun EmptyStateCardContent(isRtl: Boolean): @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier.fillMaxWidth().padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The null content description marks the icon as decorative, so screen readers announce
        // only the two texts.
        Icon(
            Icons.Default.Inventory2,
            null,
            Modifier.size(48.dp),
            SkyPrimary,
        )
        // The spacers set the vertical rhythm: 12dp between icon and headline, and 6dp between
        // headline and hint.
        Spacer(Modifier.height(12.dp))
        // The headline is 15sp bold white, and TextAlign.Center keeps wrapped lines centered in
        // either direction.
        Text(
            text = if (isRtl)
                "لا توجد بضائع جملة مطابقة للمعايير حالياً"
            else
                "No wholesale listings match current filters",
            color = TextWhite,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(6.dp))
        // The hint is a smaller 12sp muted line without bold, so it reads as secondary to the
        // headline.
        Text(
            text = if (isRtl)
                "جرب تغيير سوق التوريد أو الكلمات المفتاحية"
            else
                "Try selecting another sourcing market or keyword",
            color = TextMuted,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
        )
    }
}
