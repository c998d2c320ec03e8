/*
 * Fills a drawer's lazy list in a fixed order: a header, one item per category, a services
 * section, an about and policies section, and a language item last. Categories come from the home
 * UI state, or from eight built-in bilingual entries when that list is empty. Most items are
 * passed the same scope, nav controller and drawer state, and isAr picks Arabic or English labels
 * throughout.
 */
package com.peldatix.app.presentation

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.peldatix.app.domain.model.localizedName
import com.peldatix.app.presentation.home.HomeUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun LazyListScope.MainNavigationLazyList(
    isAr: Boolean,
    homeUiState: State<HomeUiState>,
    scope: CoroutineScope,
    navController: NavHostController,
    drawerState: DrawerState
) {
    item {
        DrawerHeaderItem(isAr = isAr)
    }


    // The state value is read in the list builder itself, not inside an item, so the category
    // items reflect the categories held when the builder runs. Each entry is (id, localizedName,
    // name), and a null name becomes an empty string.
    val categoriesList = if (homeUiState.value.categories.isNotEmpty()) {
        homeUiState.value.categories.map { Triple(it.id, it.localizedName, it.name ?: "") }
    } else {
        // This fallback is used when no categories are loaded. It has ids 1 to 8, and isAr chooses
        // the label, but the third element stays the English name in both languages.
        listOf(
            Triple(1L, if (isAr) "ساعات فاخرة" else "Luxury Watches", "Luxury Watches"),
            Triple(2L, if (isAr) "مجوهرات راقية" else "Fine Jewelry", "Fine Jewelry"),
            Triple(3L, if (isAr) "أزياء راقية" else "Haute Couture", "Haute Couture"),
            Triple(4L, if (isAr) "يخوت وطائرات" else "Yachts & Jets", "Yachts & Jets"),
            Triple(5L, if (isAr) "حقائب مصممين" else "Designer Bags", "Designer Bags"),
            Triple(6L, if (isAr) "عطور فاخرة" else "Premium Perfumes", "Premium Perfumes"),
            Triple(7L, if (isAr) "سيارات فاخرة" else "Luxury Cars", "Luxury Cars"),
            Triple(8L, if (isAr) "إلكترونيات ذكية" else "Smart Electronics", "Smart Electronics")
        )
    }

    // There is one lazy item per category. CategoryItemsContent gets the whole list and is then
    // invoked with the item scope and the index, so the index selects the entry; with the fallback
    // list, index 3 gives id 4.
    items(categoriesList.size) { index ->
        CategoryItemsContent(
            categoriesList = categoriesList,
            scope = scope,
            navController = navController,
            drawerState = drawerState
        )(this, index)
    }

    item {
        // ServicesHeaderItem returns a function of the item scope, so it is called again with
        // this.
        ServicesHeaderItem(isAr = isAr)(this)
    }

    item {
        // with makes the returned object the receiver so that its Content member runs; the help,
        // returns and shipping items use the same pattern.
        with(ChatDrawerItem(
            isAr = isAr,
            scope = scope,
            navController = navController,
            drawerState = drawerState
        )) { Content() }
    }
    item {
        VoiceSupportItem(
            isAr = isAr,
            scope = scope,
            navController = navController,
            drawerState = drawerState
        )(this)
    }

    item {
        MarketplaceItem(
            isAr = isAr,
            scope = scope,
            navController = navController,
            drawerState = drawerState
        )(this)
    }

    item {
        SupplierCatalogItem(
            isAr = isAr,
            scope = scope,
            navController = navController,
            drawerState = drawerState
        )
    }

    item {
        // Vendor & Supplier Portal
        DrawerNavItem(
            if (isAr) "بوابة الموردين والتجار 📊" else "Vendor & Supplier Portal 📊",
            Icons.Default.Person
        ) {

            // vendorPortalAction builds a handler, and the trailing () runs it on each click.
            vendorPortalAction(scope, navController, drawerState)()

        }

    }

    item {

        // Verified sellers directory
        DrawerNavItem(
            if (isAr) "متاجر وموردي النخبة ✦" else "Verified Stores & Sellers ✦",
            Icons.Default.ShoppingCart
        ) {
            // The close is launched without being awaited, so the navigation to customer_stores
            // happens right away while the close is still running.
            scope.launch { drawerState.close() }
            navController.navigate("customer_stores")
        }
    }

    item {
        VipLoungeItem(
            isAr = isAr,
            scope = scope,
            navController = navController,
            drawerState = drawerState
        )
    }

    item {
        SovereignWebmailItem(
            isAr = isAr,
            scope = scope,
            navController = navController,
            drawerState = drawerState
        )
    }

    item {
        OrdersInvoicesItem(
            isAr = isAr,
            scope = scope,
            navController = navController,
            drawerState = drawerState
        )
    }

    item {
        AboutPoliciesHeader(isAr = isAr)
    }

    item {
        WishlistItem(
            isAr = isAr,
            scope = scope,
            navController = navController,
            drawerState = drawerState
        )
    }

    item {
        AboutUsItem(
            isAr = isAr,
            scope = scope,
            navController = navController,
            drawerState = drawerState
        )
    }

    item {
        with(HelpDrawerItem(
            isAr = isAr,
            scope = scope,
            navController = navController,
            drawerState = drawerState
        )) { Content() }
    }

    item {
        with(ReturnsDrawerItem(
            isAr = isAr,
            scope = scope,
            navController = navController,
            drawerState = drawerState
        )) { Content() }
    }

    item {
        with(ShippingDrawerItem(
            isAr = isAr,
            scope = scope,
            navController = navController,
            drawerState = drawerState
        )) { Content() }
    }

    item {
        // Unlike the items above it, the language item receives no nav controller.
        LanguageDrawerItem(
            isAr = isAr,
            scope = scope,
            drawerState = drawerState
        )
    }

}
