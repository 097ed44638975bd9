package com.gartaza.app.features.document.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.gartaza.app.features.document.viewmodel.DocumentReadingTheme
import com.gartaza.app.features.document.viewmodel.DocumentViewerUiState
import com.gartaza.app.features.document.viewmodel.DocumentViewerViewModel

/**
 * Nội dung thanh tìm kiếm hiển thị trong AnimatedVisibility của trình xem tài liệu; vị trí kết quả hiện tại tính từ 1, bằng 0 khi không có kết quả.
 */
@Composable
internal fun AnimatedVisibilityScope.DocumentViewerSearchBarContent(
    viewModel: DocumentViewerViewModel,
    currentTheme: DocumentReadingTheme,
    uiState: State<DocumentViewerUiState>
) {
    // These values are read through uiState.value, so this content recomposes whenever the state
    // changes.
    val query = uiState.value.searchQuery
    val resultsCount = uiState.value.searchResults.size
    // Turns the zero-based match index into a one-based position for display, e.g. index 2 of 5
    // shows 3; with no results it shows 0.
    val currentMatchIndex = if (uiState.value.searchResults.isNotEmpty()) uiState.value.currentMatchIndex + 1 else 0

    GoogleDocsSearchBar(
        query = query,
        resultsCount = resultsCount,
        currentMatchIndex = currentMatchIndex,
        onQueryChange = viewModel::onSearchQueryChange,
        onNext = viewModel::nextSearchMatch,
        onPrevious = viewModel::previousSearchMatch,
        onClose = { viewModel.toggleSearch(false) },
        currentTheme = currentTheme
    )
}
