/*
 * Shows the categories held in HomeViewModel's state as a three-column grid of
 * PremiumCategoryCircleItem circles, under a top bar titled in Arabic or English. Tapping a circle
 * passes the category's id and localized name to onCategoryClick. Loading the categories is left
 * to the view model.
 */
package com.peldatix.app.presentation.category

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.peldatix.app.core.util.LocalizationManager
import com.peldatix.app.domain.model.localizedName
import com.peldatix.app.presentation.home.HomeViewModel
import com.peldatix.app.presentation.home.PremiumCategoryCircleItem

/** The categories tab: every category the home feed loaded, as a grid of circles. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CategoriesScreen(
    onCategoryClick: (Long, String) -> Unit,
    viewModel: HomeViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // The language is read once, on first composition.
    val isAr = remember { LocalizationManager.isArabic(context) }

    Scaffold(topBar = { TopAppBar(title = { Text(if (isAr) "الأقسام" else "Categories") }) }) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            // The spinner shows only while loading with nothing loaded yet. After that the grid
            // stays up through reloads, and an empty finished list draws an empty grid.
            if (uiState.isLoading && uiState.categories.isEmpty()) {
                CircularProgressIndicator(Modifier.align(Alignment.Center))
            } else {
                LazyVerticalGrid(columns = GridCells.Fixed(3), contentPadding = PaddingValues(16.dp)) {
                    // Keying by category id keeps each circle's state with its category when the
                    // list changes.
                    items(uiState.categories, key = { it.id }) { category ->
                        PremiumCategoryCircleItem(category = category, onClick = { onCategoryClick(category.id, category.localizedName) })
                    }
                }
            }
        }
    }
}
