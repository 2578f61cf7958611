package com.elnolin.unified.ui.parent

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/** The parent's screens: one per state of [ParentViewModel]. */
@Composable
fun ParentApp(viewModel: ParentViewModel, onSwitchRole: () -> Unit) {
    val state by viewModel.state.collectAsState()
    when (val s = state) {
        is ParentScreenState.Status -> Text(s.studentName.orEmpty())
        else -> Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgressIndicator() }
    }
}
