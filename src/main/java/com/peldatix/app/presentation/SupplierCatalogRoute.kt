/*
 * Loads the supplier products once off the main thread and lists them under a back button and a
 * title, with a notice once an inquiry has been sent. The list, the inquiry selection and the form
 * fields live in remembered MutableStates. Those state objects are handed to SupplierListContent
 * and submitSupplierInquiry, so those helpers work on the same values this composable renders
 * from. While a product is selected for inquiry, an AlertDialog collects company, quantity and
 * specifications. Send marks the form busy, then launches the submit on the IO dispatcher.
 */
package com.peldatix.app.presentation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.peldatix.app.core.util.LocalizationManager
import com.peldatix.app.presentation.sourcing.SupplierListContent
import com.peldatix.app.presentation.sourcing.SupplierProductItem
import com.peldatix.app.presentation.sourcing.loadSupplierProducts
import com.peldatix.app.presentation.sourcing.submitSupplierInquiry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Route body for the supplier catalog: the supplier products, each opening its product page or an
 * inquiry dialog whose send goes through submitSupplierInquiry.
 */
internal class SupplierCatalogRoute(private val navController: NavHostController) :
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        val context = LocalContext.current
        val isRtl = LocalizationManager.isRtl(context)
        val scope = rememberCoroutineScope()
        // Starts empty, so the list shows nothing until the load finishes.
        val supplierProducts = remember { mutableStateOf<List<SupplierProductItem>>(emptyList()) }
        val selectedProductForInquiry = remember { mutableStateOf<SupplierProductItem?>(null) }
        // The form fields are remembered at route level, not inside the dialog, so typed text
        // stays when the dialog closes and reopens for another product.
        val companyName = remember { mutableStateOf("") }
        val requestedQuantity = remember { mutableStateOf("") }
        val specsText = remember { mutableStateOf("") }
        // Disables Send while true. Only the click handler here sets it; submitSupplierInquiry
        // receives the state, so any reset is up to that call.
        val isSubmitting = remember { mutableStateOf(false) }
        val inquirySentSuccess = remember { mutableStateOf(false) }

        // Keyed on Unit, so the load runs once when this entry enters composition, not on each
        // recomposition. withContext runs the load on IO and assigns the result back in the
        // effect's scope.
        LaunchedEffect(Unit) {
            supplierProducts.value = withContext(Dispatchers.IO) { loadSupplierProducts() }
        }

        Column(Modifier.fillMaxSize()) {
            IconButton(onClick = VendorScreenBack(navController)) { Icon(Icons.Default.ArrowBack, "Back") }
            Text(if (isRtl) "كتالوج الموردين" else "Supplier Catalog", Modifier.padding(horizontal = 16.dp))
            // Nothing in this route clears the notice once it is set.
            if (inquirySentSuccess.value) {
                Text(if (isRtl) "تم إرسال الاستفسار" else "Inquiry sent", Modifier.padding(16.dp))
            }
            LazyColumn(
                content = SupplierListContent(
                    supplierProducts = supplierProducts,
                    isRtl = isRtl,
                    onProductSelected = { navController.navigate("product/$it") },
                    selectedProductForInquiry = selectedProductForInquiry,
                )
            )
        }

        // With no product selected the composable returns here, after the list is drawn, so the
        // dialog is composed only while a selection exists. Setting the selection back to null
        // closes it.
        val prod = selectedProductForInquiry.value ?: return
        AlertDialog(
            onDismissRequest = { selectedProductForInquiry.value = null },
            title = { Text(prod.name) },
            text = {
                Column {
                    OutlinedTextField(companyName.value, { companyName.value = it }, label = { Text(if (isRtl) "اسم الشركة" else "Company name") })
                    // Only the English label shows the product's MOQ.
                    OutlinedTextField(requestedQuantity.value, { requestedQuantity.value = it }, label = { Text(if (isRtl) "الكمية" else "Quantity (MOQ ${prod.moq})") })
                    OutlinedTextField(specsText.value, { specsText.value = it }, label = { Text(if (isRtl) "المواصفات" else "Specifications") })
                }
            },
            confirmButton = {
                TextButton(
                    enabled = !isSubmitting.value,
                    onClick = {
                        isSubmitting.value = true
                        scope.launch(Dispatchers.IO) {
                            // The MutableState objects themselves are passed, not their values.
                            // The call reads the typed text at send time, and whatever it writes
                            // into these states shows up in this screen.
                            submitSupplierInquiry(context, prod, companyName, requestedQuantity, specsText, isSubmitting, selectedProductForInquiry, inquirySentSuccess)
                        }
                    },
                ) { Text(if (isRtl) "إرسال" else "Send") }
            },
        )
    }
}
