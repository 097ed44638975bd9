/*
 * Draws one library resource as a row: a type icon, the title with a type and subject caption, and
 * open, copy and delete buttons. The card builds the layout and gets each button's click handler
 * and icon from small private factories that return lambdas. Each click lambda is wrapped in
 * remember, keyed on its callback and the item, so one instance is reused across recompositions
 * until those keys change. The caller owns copiedResId: copyAction writes a resource id into it,
 * and copyIconContent compares that id with its own to choose between tick and copy icon.
 */
package com.gartaza.app.features.library.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.MenuBook
import androidx.compose.material.icons.automirrored.outlined.OpenInNew
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.Link
import androidx.compose.material.icons.outlined.PictureAsPdf
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.gartaza.app.core.database.entity.ResourceEntity
import com.gartaza.app.core.ui.component.GlassIconButton
import com.gartaza.app.features.library.viewmodel.LibraryResourceItem
import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaTypography

/**
 * Card content composable for resource rows.
 */
@Composable
internal fun ColumnScope.ResourceCardContent(
    item: LibraryResourceItem,
    colors: GartaZaColors,
    typography: GartaZaTypography,
    onPreviewResource: (String, String) -> Unit,
    isMd: Boolean,
    clipboardManager: ClipboardManager,
    onDeleteResource: (ResourceEntity) -> Unit,
    copiedResId: MutableState<String>
) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            run {
                // The type is uppercased before comparing, so "pdf" and "Pdf" both get the PDF
                // icon and "link" gets the link icon. Any other type, including an empty one,
                // falls back to the generic document icon.
                val rIcon = if (item.resource.type.uppercase() == "PDF") Icons.Outlined.PictureAsPdf
                    else if (item.resource.type.uppercase() == "LINK") Icons.Outlined.Link
                    else Icons.Outlined.Description
                // A 40dp rounded tile, tinted with the accent at 15% alpha, sits behind the icon.
                // The icon has a null content description, so accessibility services treat it as
                // decorative and the title carries the meaning.
                Box(
                    modifier = Modifier.size(40.dp).clip(RoundedCornerShape(10.dp))
                        .background(colors.accent.copy(alpha = 0.15f)),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(rIcon, null, Modifier.size(20.dp), tint = colors.accent)
                }
            }
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives the text column whatever width the icon tile and buttons leave. A
            // long title is then cut to one ellipsized line instead of pushing the buttons out of
            // the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(item.resource.title, color = colors.primaryText, overflow = TextOverflow.Ellipsis, maxLines = 1, style = typography.subsectionTitle)
                Spacer(Modifier.height(2.dp))
                // The caption shows the type as stored, not uppercased, and falls back to
                // "General" when subjectName is null. For example, type "pdf" with no subject
                // reads "pdf • General".
                Text("${item.resource.type} • ${item.subjectName ?: "General"}", color = colors.mutedText, style = typography.caption)
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The label doubles as the button's accessibility description and tells whether
                // the file opens inside GartaZa or in an external app.
                val actionLabel = if (isMd) "Open Markdown in GartaZa" else "Open in Other App (Drive, Docs, Word, Acrobat)"
                // The remember keys mean a new click lambda is built only when onPreviewResource
                // or item differs by equality. Otherwise the same instance is passed back on each
                // recomposition.
                GlassIconButton(
                    onClick = remember(onPreviewResource, item) {
                        openAction(
                            onPreviewResource, item
                        )
                    },
                    contentDescription = actionLabel,
                    iconContent = openIconContent(
                        isMd,
                        colors
                    )
                )
                // The copy icon reads copiedResId inside its lambda, so a copy on any row changes
                // icons across every row sharing that state. For example, copying B after A turns
                // A back to the copy icon and shows a success-tinted tick on B.
                GlassIconButton(
                    onClick = remember(clipboardManager, item) {
                        // The copyIconContent KDoc implies a single tick across rows. That holds
                        // because the state holds only one id, so each new copy replaces the
                        // previous one.
                        copyAction(
                            clipboardManager, item, copiedResId
                        )
                    },
                    contentDescription = "Copy Path/URL",
                    iconContent = copyIconContent(
                        item,
                        colors,
                        copiedResId
                    )
                )
                // Delete has no confirmation here; the click goes straight to the caller's
                // callback.
                GlassIconButton(
                    onClick = remember(onDeleteResource, item) {
                        deleteAction(
                            onDeleteResource, item
                        )
                    },
                    contentDescription = "Delete Resource",
                    iconContent = deleteIconContent(
                        colors
                    )
                )
            }
        }
}

/** Opens the resource: hands its path and title to [onPreviewResource]. */
private fun openAction(onPreviewResource: (String, String) -> Unit, item: LibraryResourceItem): () -> Unit =
    { onPreviewResource(item.resource.path, item.resource.title) }

/**
 * The same isMd flag picks both this icon and actionLabel, so the book icon always pairs with the
 * in-app label. The open-in-new icon always pairs with the external-app label.
 */
private fun openIconContent(isMd: Boolean, colors: GartaZaColors): @Composable () -> Unit = {
    Icon(if (isMd) Icons.AutoMirrored.Outlined.MenuBook else Icons.AutoMirrored.Outlined.OpenInNew, null, Modifier.size(18.dp), tint = colors.accent)
}

/** Puts the path or URL on the clipboard and marks this resource as the one copied. */
private fun copyAction(clipboardManager: ClipboardManager, item: LibraryResourceItem, copiedResId: MutableState<String>): () -> Unit = {
    clipboardManager.setText(AnnotatedString(item.resource.path))
    copiedResId.value = item.resource.id
}

/** A tick on the resource copied last, the copy icon on the others. */
private fun copyIconContent(item: LibraryResourceItem, colors: GartaZaColors, copiedResId: MutableState<String>): @Composable () -> Unit = {
    val copied = copiedResId.value == item.resource.id
    Icon(if (copied) Icons.Outlined.Check else Icons.Outlined.ContentCopy, null, Modifier.size(18.dp), tint = if (copied) colors.success else colors.secondaryText)
}

/**
 * The whole ResourceEntity is passed, not just its id, so the caller gets every field it needs to
 * remove the resource.
 */
private fun deleteAction(onDeleteResource: (ResourceEntity) -> Unit, item: LibraryResourceItem): () -> Unit =
    { onDeleteResource(item.resource) }

/**
 * The delete icon reads no state and always uses the danger tint.
 */
private fun deleteIconContent(colors: GartaZaColors): @Composable () -> Unit = {
    Icon(Icons.Outlined.Delete, null, Modifier.size(18.dp), tint = colors.danger)
}
