/*
 * Wraps the Material 3 drawer item in the app's dark-drawer look: white label, gold icon and a
 * transparent container.
 */
package com.peldatix.app.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.NavigationDrawerItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/**
 * One tappable entry of the drawer: icon and title, never shown as selected.
 */
@Composable
fun DrawerNavItem(title: String, icon: ImageVector, onClick: () -> Unit) {
    // Because selected is fixed to false, only the unselected container colour needs overriding;
    // the icon has no content description, leaving the label text to describe the entry.
    NavigationDrawerItem(
        label = { Text(text = title, color = Color.White) },
        icon = { Icon(imageVector = icon, contentDescription = null, tint = Color(0xFFD4AF37)) },
        selected = false,
        onClick = onClick,
        colors = NavigationDrawerItemDefaults.colors(unselectedContainerColor = Color.Transparent),
        modifier = Modifier.padding(horizontal = 12.dp)
    )
}
