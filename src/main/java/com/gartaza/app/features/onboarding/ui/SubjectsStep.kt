/*
 * Renders the onboarding step where the user picks study subjects from the state's available list,
 * toggles them and can add a custom subject through a bottom sheet. SubjectsStep reads everything
 * from OnboardingUiState and reports each action upward through callbacks. The only state it owns
 * is whether the add sheet is open. Each available subject becomes a SubjectRow whose checked look
 * and "Custom" tag come from whether its name is in the state's selected and custom collections.
 */
package com.gartaza.app.features.onboarding.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.gartaza.app.core.ui.component.GartaZaButton
import com.gartaza.app.core.ui.component.GartaZaOutlinedButton
import com.gartaza.app.features.onboarding.viewmodel.OnboardingUiState
import com.gartaza.app.theme.GartaZaTheme

/**
 * Stateless with respect to subjects: selection, errors and the subject list all come from
 * uiState, so a toggle only shows once the caller produces a new state.
 */
@Composable
fun SubjectsStep(
    uiState: OnboardingUiState,
    onSubjectToggled: (String) -> Unit,
    onAddCustomSubject: (String) -> Boolean,
    onClearCustomError: () -> Unit,
    onContinue: () -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = GartaZaTheme.colors
    val typography = GartaZaTheme.typography
    val shapes = GartaZaTheme.shapes
    // Held with remember, so it survives recomposition but not recreation of the composition; it
    // starts closed each time this step is first shown.
    var showAddSheet by remember { mutableStateOf(false) }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(colors.background),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 24.dp, vertical = 32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text("Your subjects", color = colors.primaryText, style = typography.screenTitle)
            Spacer(Modifier.height(6.dp))
            Text("Choose the subjects you study.", color = colors.secondaryText, style = typography.body)

            // Both the extra spacer and the message appear only when subjectsError is non-null, so
            // a null error leaves no gap under the subtitle.
            uiState.subjectsError?.let { error ->
                Spacer(Modifier.height(10.dp))
                Text(error, color = colors.error, style = typography.caption)
            }

            Spacer(Modifier.height(20.dp))

            // Scrollable subject list region (fills remaining space, leaves room for buttons)
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // Selection and the custom tag are matched by subject.name, and the toggle
                // callback receives that name rather than the subject object.
                items(uiState.allAvailableSubjects) { subject ->
                    SubjectRow(
                        name = subject.name,
                        isSelected = uiState.selectedSubjects.contains(subject.name),
                        isCustom = uiState.selectedCustomSubjects.contains(subject.name),
                        onClick = { onSubjectToggled(subject.name) },
                    )
                }

                // "Add subject" row
                item {
                    // Unlike the subject rows, this row calls no callback; it only flips the local
                    // flag that shows the sheet.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(shapes.surface)
                            .border(1.dp, colors.border, shapes.surface)
                            .background(Color.Transparent)
                            .clickable(
                                role = Role.Button,
                                onClick = { showAddSheet = true },
                            )
                            .padding(horizontal = 14.dp, vertical = 12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            "+ Add subject",
                            color = colors.mutedText,
                            style = typography.body,
                        )
                    }
                }
            }

            // Button row always visible — sits in the Column after the weighted LazyColumn
            Spacer(Modifier.height(16.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                GartaZaOutlinedButton(text = "Back", onClick = onBack)
                // SpaceBetween already pushes the buttons to opposite edges; this spacer only
                // keeps a 12dp minimum gap when the row is too narrow for more.
                Spacer(Modifier.width(12.dp))
                GartaZaButton(text = "Continue", onClick = onContinue)
            }
        }

        // Drawn as the Box's last child, so the sheet is layered above the column of content.
        if (showAddSheet) {
            // The onAdd lambda returns the parent's verdict to the sheet and closes it only on
            // true. For example, if onAddCustomSubject("Chemistry") returns false, the sheet stays
            // open so customError from the state can be shown. Dismissing also clears that error,
            // so reopening the sheet does not show a stale message.
            AddSubjectBottomSheet(
                onDismiss = {
                    showAddSheet = false
                    onClearCustomError()
                },
                onAdd = { name ->
                    val ok = onAddCustomSubject(name)
                    if (ok) showAddSheet = false
                    ok
                },
                customError = uiState.customSubjectError,
                onClearError = onClearCustomError,
            )
        }
    }
}

/**
 * Pure display row: every visual choice depends only on isSelected and isCustom, and the tap is
 * forwarded unchanged.
 */
@Composable
private fun SubjectRow(
    name: String,
    isSelected: Boolean,
    isCustom: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = GartaZaTheme.colors
    val typography = GartaZaTheme.typography
    val shapes = GartaZaTheme.shapes

    // Unselected rows get transparent fill and border, so they read as plain text until picked.
    val bg = if (isSelected) colors.surface else Color.Transparent
    val borderColor = if (isSelected) colors.border else Color.Transparent

    // The clickable sets no role; the checkbox role and selected flag come from the semantics
    // block, so accessibility services announce the row as a checkable item.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(shapes.surface)
            .background(bg)
            .border(1.dp, borderColor, shapes.surface)
            .clickable(
                onClick = onClick,
            )
            .padding(horizontal = 14.dp, vertical = 12.dp)
            .semantics {
                role = Role.Checkbox
                selected = isSelected
            },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Checkbox indicator
        Box(
            modifier = Modifier
                .size(20.dp)
                .border(1.2.dp, if (isSelected) colors.accent else colors.mutedText, shapes.statusPill)
                .background(if (isSelected) colors.accent else Color.Transparent, shapes.statusPill),
            contentAlignment = Alignment.Center,
        ) {
            // The check mark is drawn only when selected, tinted with the surface colour so it
            // contrasts with the accent fill. It has no content description because the row's
            // semantics already expose the selected state.
            if (isSelected) {
                Icon(
                    imageVector = Icons.Outlined.Check,
                    contentDescription = null,
                    tint = colors.surface,
                    modifier = Modifier.size(14.dp),
                )
            }
        }
        Spacer(Modifier.width(14.dp))
        // The weight makes the name take all leftover width, which pushes the optional "Custom"
        // tag to the row's end edge.
        Text(
            name,
            modifier = Modifier.weight(1f),
            style = if (isSelected) typography.bodyMedium else typography.body,
            color = if (isSelected) colors.primaryText else colors.secondaryText,
        )
        // The tag depends only on membership in selectedCustomSubjects, not on isSelected.
        if (isCustom) {
            Text(
                "Custom",
                color = colors.mutedText,
                style = typography.caption,
                modifier = Modifier.padding(start = 8.dp),
            )
        }
    }
}
