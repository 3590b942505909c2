package com.example.pantaukerja.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** KPI row: two equal-width cards side by side. */
internal class KpiRowItem(
    private val kpi: State<DashboardKpiState>,
) : @Composable LazyItemScope.() -> Unit {

    /**
     * Only the State holder is passed down, so kpi.value is first read inside each card's content
     * and a KPI change recomposes those scopes rather than this Row.
     */
    @Composable
    override fun invoke(item: LazyItemScope) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Both cards take weight 1f, so they split the width left after the 10dp gap evenly: a
            // 350dp row gives each card 170dp.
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
        HomeMetricValueLine(
            stateText = "${kpi.value.overallPct}%",
            placeholder = KpiPlaceholderWidth,
            loadingTint = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleLarge,
        )
        // The percentage maps to a 0–1 fraction here, so 75 becomes 0.75.
        HomeProgressTrackLoadable(
            progress = kpi.value.overallPct / 100f,
            loading = kpi.value.loadingKpi,
            trackHeight = 5.dp,
        )
        // A null customerCount passes null text through, a blank one shows a dash, and any other
        // value reads like "12 customers".
        HomeDeltaPillLoadable(
            text = kpi.value.customerCount?.let { n ->
                if (n.isBlank()) "—" else "$n customers"
            },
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
        HomeMetricValueLine(
            stateText = "${kpi.value.progressPct}%",
            placeholder = KpiPlaceholderWidth,
            loadingTint = MaterialTheme.colorScheme.tertiary,
            style = MaterialTheme.typography.titleLarge,
        )
        HomeProgressTrackLoadable(
            progress = kpi.value.progressPct / 100f,
            loading = kpi.value.loadingKpi,
            trackHeight = 5.dp,
        )
        // Any count above zero, such as 3, shows "3 overdue"; zero or below shows "On track".
        HomeDeltaPillLoadable(
            text = if (kpi.value.overdueCount > 0) "${kpi.value.overdueCount} overdue" else "On track",
            tint = MaterialTheme.colorScheme.tertiary,
            loading = kpi.value.loadingKpi,
            placeholder = KpiOverduePillPlaceholder,
        )
    }
}
