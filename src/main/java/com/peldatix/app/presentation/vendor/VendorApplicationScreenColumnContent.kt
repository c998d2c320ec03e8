/*
 * Draws a fixed notice block inside a caller's column: a header row with an icon beside a title,
 * then an explanatory paragraph below it. The isRtl flag only picks Arabic or English strings and
 * does not change layout direction. Because the function extends ColumnScope, it can only be
 * called from inside a Column's content, although its body uses no scope members.
 */
package com.peldatix.app.presentation.vendor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.VerifiedUser
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun ColumnScope.VendorApplicationScreenColumnContent(isRtl: Boolean) {
    // The block adds its own 16dp padding, and spacedBy puts an 8dp gap between the header row and
    // the paragraph.
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A null contentDescription makes screen readers skip the icon, so the title text
            // carries the meaning.
            Icon(
                imageVector = Icons.Default.VerifiedUser,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = GoldColor
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = if (isRtl) "فريق الامتثال والتدقيق يعمل على طلبك" else "Compliance Team is Reviewing",
                color = GoldColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
        }
        // The explicit color and lineHeight take precedence over those from bodySmall, while the
        // style still supplies its other text settings.
        Text(
            text = if (isRtl) "سيقوم فريق التدقيق والامتثال في Shopora بمراجعة فواتيرك وموقع محلك التجاري. قد يتصل بك أحد موظفينا عبر اتصال فيديو مباشر للتحقق من المتجر، وسيصلك إشعار فوري على هاتفك عند القبول والاعتماد حتى وإن كان التطبيق مغلقاً."
                   else "Our compliance team will review your invoices and shop location. Staff may conduct a brief video call inspection before approval. You will receive an instant wake push notification once approved even if app is closed.",
            color = Color(0xFFCBD5E1), lineHeight = 19.sp, style = MaterialTheme.typography.bodySmall
        )
    }
}
