/*
 * Draws a dashboard row of two equal-width KPI cards for a lazy list, both fed from one shared
 * State of DashboardKpiState. KpiRowItem is itself the composable item lambda: it lays out the
 * cards and passes the State unread to each card's content function. Each content function reads
 * the value and turns it into a percentage line, a progress track and a pill. The shared helpers
 * at the bottom switch the track and pill to loading forms while loadingKpi is true, but the
 * percentage text is shown in every state.
 */
package com.example.pantaukerja.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** KPI row: two equal-width cards side by side. */
internal class KpiRowItem(
    private val kpi: State<DashboardKpiState>,
) : @Composable (LazyItemScope) -> Unit {

    /**
     * The LazyItemScope is not used. The State goes down unread, so kpi.value is read only inside
     * the two card content functions.
     */
    @Composable
    override fun invoke(item: LazyItemScope) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // weight(1f) on both cards splits the width left after the 10dp gap equally; for
            // example, a 330dp row gives each card 160dp.
            Card(
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(14.dp),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            ) {
                KpiFirstCardContent(kpi)
            }
            Card(
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(14.dp),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            ) {
                KpiSecondCardContent(kpi)
            }
        }
    }
}

// ── KPI card 1: Achievement ───────────────────────────────────────────────────

@Composable
private fun KpiFirstCardContent(kpi: State<DashboardKpiState>) {
    Column(
        modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(7.dp),
    ) {
        Text(
            "Achievement",
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        // Built from attendancePct, so 82 renders "82%". KpiPlaceholderWidth keeps the text at
        // least 64dp wide.
        HomeMetricValueLine(
            stateText = "${kpi.value.attendancePct}%",
            placeholder = KpiPlaceholderWidth,
            loadingTint = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleLarge,
        )
        // Dividing by 100 maps a percentage onto the track's 0 to 1 range, so 82 fills 0.82 of the
        // width.
        HomeProgressTrackLoadable(
            progress = kpi.value.attendancePct / 100f,
            loading = kpi.value.loadingKpi,
            trackHeight = 5.dp,
        )
        // The present staff count reads like "48 customers".
        HomeDeltaPillLoadable(
            text = "${kpi.value.presentStaff} customers",
            tint = MaterialTheme.colorScheme.primary,
            loading = kpi.value.loadingKpi,
            placeholder = KpiCustomerPillPlaceholder,
        )
    }
}

// ── KPI card 2: In Progress ───────────────────────────────────────────────────

@Composable
private fun KpiSecondCardContent(kpi: State<DashboardKpiState>) {
    Column(
        modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(7.dp),
    ) {
        Text(
            "In Progress",
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        // The second card shows yoloMatchAccuracyPct in the tertiary color, which also tints its
        // pill.
        HomeMetricValueLine(
            stateText = "${kpi.value.yoloMatchAccuracyPct}%",
            placeholder = KpiPlaceholderWidth,
            loadingTint = MaterialTheme.colorScheme.tertiary,
            style = MaterialTheme.typography.titleLarge,
        )
        HomeProgressTrackLoadable(
            progress = kpi.value.yoloMatchAccuracyPct / 100f,
            loading = kpi.value.loadingKpi,
            trackHeight = 5.dp,
        )
        // Any count above zero gives text such as "3 overdue", while zero or less gives "On
        // track". The pill's loading placeholder here is 72dp, narrower than the 96dp one in the
        // first card.
        HomeDeltaPillLoadable(
            text = if (kpi.value.fuelAnomaliesCount > 0) "${kpi.value.fuelAnomaliesCount} overdue" else "On track",
            tint = MaterialTheme.colorScheme.tertiary,
            loading = kpi.value.loadingKpi,
            placeholder = KpiOverduePillPlaceholder,
        )
    }
}

// ── Card pieces ───────────────────────────────────────────────────────────────

private val KpiPlaceholderWidth = 64.dp
/**
 * The pill placeholder widths matter only while loadingKpi is true, when HomeDeltaPillLoadable
 * draws an empty box of that width.
 */
private val KpiCustomerPillPlaceholder = 96.dp
private val KpiOverduePillPlaceholder = 72.dp

/** The KPI value; placeholder is its least width, so the line keeps its size as the value changes. */
@Composable
private fun HomeMetricValueLine(stateText: String, placeholder: Dp, loadingTint: Color, style: TextStyle) {
    // loadingTint is the text color in every state, because this line takes no loading flag.
    Text(stateText, modifier = Modifier.widthIn(min = placeholder), color = loadingTint, style = style, fontWeight = FontWeight.Bold)
}

@Composable
private fun HomeProgressTrackLoadable(progress: Double, loading: Boolean, trackHeight: Dp) {
    val modifier = Modifier.fillMaxWidth().height(trackHeight)
    // While loading, the indicator is indeterminate and ignores progress. Otherwise the lambda
    // supplies progress converted to Float.
    if (loading) LinearProgressIndicator(modifier = modifier)
    else LinearProgressIndicator(progress = { progress.toFloat() }, modifier = modifier)
}

/** While loading, an empty pill of the placeholder width stands in for the text. */
@Composable
private fun HomeDeltaPillLoadable(text: String, tint: Color, loading: Boolean, placeholder: Dp) {
    // RoundedCornerShape(50) sets 50 percent corners, which gives fully round ends. The tint at
    // 12% alpha fills the background, so the pill and its loading box share one look.
    val pill = Modifier.background(tint.copy(alpha = 0.12f), RoundedCornerShape(50))
    // The fixed 20dp height stands in for the height of the padded label while loading.
    if (loading) Box(pill.width(placeholder).height(20.dp))
    else Text(text, modifier = pill.padding(horizontal = 8.dp, vertical = 2.dp), color = tint, style = MaterialTheme.typography.labelSmall)
}
