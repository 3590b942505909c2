/*
 * Builds the enterprise hub screen from five state flows of EnterpriseHubViewModel: a status
 * banner driven by uiState, then a five-tab row whose selected index picks the tab composable that
 * fills the rest of the column. Each tab keeps its own form field states with remember and hands
 * them, with a callback that forwards to one view model method, to a form component. Submissions
 * travel up through those lambdas to the view model, and its updated flows come back through
 * collectAsState to recompose the screen. A Success state clears itself after four seconds through
 * resetState.
 */
package com.example.pantaukerja.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.font.FontWeight

import com.example.pantaukerja.core.contracts.model.Announcement
import com.example.pantaukerja.core.contracts.model.EmployeeSubmission
import com.example.pantaukerja.core.contracts.model.LaporPakIncident
import com.example.pantaukerja.core.ui.theme.dangerRed
import com.example.pantaukerja.core.ui.theme.greenSawit
import com.example.pantaukerja.core.ui.theme.successGreen
import com.example.pantaukerja.ui.components.AnnouncementForm
import com.example.pantaukerja.ui.components.LaporPakForm
import com.example.pantaukerja.ui.components.P2HForm
import com.example.pantaukerja.ui.components.ShiftSwapForm
import com.example.pantaukerja.ui.components.SubmissionForm
import com.example.pantaukerja.ui.components.announcementItem
import com.example.pantaukerja.ui.components.announcementsHeader
import com.example.pantaukerja.ui.components.laporPakHeader
import com.example.pantaukerja.ui.components.laporPakItem
import com.example.pantaukerja.ui.components.noAnnouncements
import com.example.pantaukerja.ui.components.noSubmissions
import com.example.pantaukerja.ui.components.submissionItem
import com.example.pantaukerja.ui.components.submissionsHeader

import kotlinx.coroutines.delay

@Composable
fun EnterpriseHubScreen(
    viewModel: EnterpriseHubViewModel,
    modifier: Modifier = Modifier
) {
    // Each collectAsState stays subscribed while this composable is in composition, and every new
    // emission recomposes the parts that read the value.
    val currentUser by viewModel.currentUser.collectAsState()
    val submissions by viewModel.submissions.collectAsState()
    val announcements by viewModel.announcements.collectAsState()
    val laporPakList by viewModel.laporPakList.collectAsState()
    val uiState by viewModel.uiState.collectAsState()

    // Held with remember rather than rememberSaveable, so the index goes back to 0, the
    // submissions tab, whenever this composable is created anew.
    var selectedTab by remember { mutableStateOf(0) }
    // The order of these titles must match the indices in the when on selectedTab below, because a
    // tab's position is the only link between a title and its content.
    val tabTitles = remember { listOf("Pengajuan", "Pengumuman", "Lapor Pak!", "P2H Alat", "Tukar Shift") }

    // The role is compared as an exact, case-sensitive string, and a null user gives a null role
    // that is never in the list, so canManage is false until a user with one of these two roles is
    // loaded.
    val canManage = currentUser?.role in listOf("direktur", "super_admin")

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Enterprise Operations Hub",
            color = greenSawit,
            style = MaterialTheme.typography.titleLarge
        )
        Spacer(Modifier.height(12.dp))

        // Copying uiState into a local val lets the branches smart-cast and read message, and any
        // state not matched here shows no banner.
        when (val state = uiState) {
            is EnterpriseUiState.Loading -> {
                Box(modifier = Modifier.fillMaxWidth().padding(4.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(modifier = Modifier.size(24.dp), color = greenSawit)
                }
            }
            is EnterpriseUiState.Success -> {
                Text(
                    text = state.message,
                    modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                    color = successGreen,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium
                )
                // Keyed on uiState, so a new state value that is not equal to the old one cancels
                // the pending timer and starts it again; for example, a Success at 0 s followed by
                // a different Success at 3 s is reset at 7 s, not at 4 s. If the state leaves
                // Success first, this branch leaves composition, the coroutine is cancelled, and
                // resetState is not called.
                LaunchedEffect(uiState) {
                    delay(4000L)
                    viewModel.resetState()
                }
            }
            is EnterpriseUiState.Error -> {
                Text(
                    text = state.message,
                    modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                    color = dangerRed,
                    fontSize = 13.sp
                )
            }
            else -> {}
        }

        TabRow(selectedTabIndex = selectedTab) {
            tabTitles.forEachIndexed { index, title ->
                Tab(
                    selected = selectedTab == index,
                    onClick = { selectedTab = index },
                    text = { Text(title) }
                )
            }
        }

        Spacer(Modifier.height(16.dp))

        // There is no else branch, so an index outside 0 to 4 would show nothing below the tabs.
        when (selectedTab) {
            0 -> SubmissionsTab(
                submissions = submissions,
                onSubmit = { type, start, end, reason -> viewModel.submitLeaveOrAllowance(type, start, end, reason) }
            )
            // canManage gates only the broadcast form here; every user still sees the announcement
            // list.
            1 -> AnnouncementsTab(
                announcements = announcements,
                canBroadcast = canManage,
                onBroadcast = { title, content, priority -> viewModel.broadcastAnnouncement(title, content, priority) }
            )
            // On this tab canManage hides the incident list itself, not only an action.
            2 -> LaporPakTab(
                incidents = laporPakList,
                canReview = canManage,
                onSubmitLapor = { category, desc, anonymous -> viewModel.submitLaporPak(category, desc, anonymous) }
            )
            // The eight arguments are positional and five of them are Booleans, so swapping two
            // checks here would still compile but record the wrong results.
            3 -> P2HTab(
                onSubmitP2H = { vehicleId, type, brakes, steering, oil, tires, lights, notes -> 
                    viewModel.submitP2H(vehicleId, type, brakes, steering, oil, tires, lights, notes) 
                }
            )
            4 -> ShiftSwapTab(
                onRequestSwap = { colleague, myDate, targetDate, reason -> 
                    viewModel.requestShiftSwap(colleague, myDate, targetDate, reason) 
                }
            )
        }
    }
}

/**
 * The form's four field states live here rather than in the view model, so they last only while
 * this tab is shown; switching tabs removes this composable and the fields return to their
 * starting values when the user comes back.
 */
@Composable
fun SubmissionsTab(
    submissions: List<EmployeeSubmission>,
    onSubmit: (String, String, String, String) -> Unit
) {
    val type = remember { mutableStateOf("CUTI") }
    // The dates are held as plain strings and are not parsed or checked in this screen.
    val start = remember { mutableStateOf("2026-09-01") }
    val end = remember { mutableStateOf("2026-09-03") }
    val reason = remember { mutableStateOf("") }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The form is the first lazy item, so it scrolls away together with the list.
        item {
            SubmissionForm(
                onSubmit = onSubmit,
                type = type,
                start = start,
                end = end,
                reason = reason
            )
        }
        item {
            submissionsHeader()
        }
        // An empty list gives a single placeholder item after the header instead of no rows.
        if (submissions.isEmpty()) {
            item {
                noSubmissions()
            }
        } else {
            // Each row gets the whole list plus its index, and the item composable does the
            // indexing itself.
            items(submissions.size) { index ->
                submissionItem(submissions, index = index)
            }
        }
    }
}

/**
 * The title, content and priority states are remembered even when canBroadcast is false and the
 * form is hidden.
 */
@Composable
fun AnnouncementsTab(
    announcements: List<Announcement>,
    canBroadcast: Boolean,
    onBroadcast: (String, String, String) -> Unit
) {
    val title = remember { mutableStateOf("") }
    val content = remember { mutableStateOf("") }
    val priority = remember { mutableStateOf("NORMAL") }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        if (canBroadcast) {
            item {
                AnnouncementForm(
                    onBroadcast = onBroadcast,
                    title = title,
                    content = content,
                    priority = priority
                )
            }
        }
        item {
            announcementsHeader()
        }
        if (announcements.isEmpty()) {
            item {
                noAnnouncements()
            }
        } else {
            items(announcements.size) { index ->
                announcementItem(announcements, index)
            }
        }
    }
}

/**
 * The report form is always shown, while the header and incident rows appear only when canReview
 * is true.
 */
@Composable
fun LaporPakTab(
    incidents: List<LaporPakIncident>,
    canReview: Boolean,
    onSubmitLapor: (String, String, Boolean) -> Unit
) {
    val category = remember { mutableStateOf("PELECEHAN_SEKSUAL") }
    val description = remember { mutableStateOf("") }
    // The anonymous flag starts as true, so a report is sent as anonymous unless the user turns it
    // off in the form.
    val anonymous = remember { mutableStateOf(true) }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item {
            LaporPakForm(
                onSubmitLapor = onSubmitLapor,
                category = category,
                description = description,
                anonymous = anonymous
            )
        }
        if (canReview) {
            item {
                laporPakHeader()
            }
            // Unlike the other lists there is no empty-list placeholder, so a reviewer with no
            // incidents sees only the header.
            items(incidents.size) { index ->
                laporPakItem(incidents, index)
            }
        }
    }
}

/**
 * P2HTab wraps one form in a LazyColumn; its field states are reset to their starting values
 * whenever another tab is selected.
 */
@Composable
fun P2HTab(
    onSubmitP2H: (String, String, Boolean, Boolean, Boolean, Boolean, Boolean, String) -> Unit
) {
    val vehicleId = remember { mutableStateOf("") }
    // The vehicle type starts as EXCAVATOR, and the vehicle id and notes start empty.
    val type = remember { mutableStateOf("EXCAVATOR") }
    // All five checks start as true. They are forwarded in this order after the vehicle type.
    val brakes = remember { mutableStateOf(true) }
    val steering = remember { mutableStateOf(true) }
    val oil = remember { mutableStateOf(true) }
    val tires = remember { mutableStateOf(true) }
    val lights = remember { mutableStateOf(true) }
    val notes = remember { mutableStateOf("") }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item {
            // Named arguments decouple this call from the form's parameter order, which is why
            // type can come last here; the order only matters inside the onSubmitP2H lambda.
            P2HForm(
                onSubmitP2H = onSubmitP2H,
                vehicleId = vehicleId,
                brakes = brakes,
                steering = steering,
                oil = oil,
                tires = tires,
                lights = lights,
                notes = notes,
                type = type
            )
        }
    }
}

/**
 * ShiftSwapTab keeps the four swap fields in local remembered states and passes them with
 * onRequestSwap to ShiftSwapForm; the colleague and reason start empty, and the two dates start as
 * fixed strings.
 */
@Composable
fun ShiftSwapTab(
    onRequestSwap: (String, String, String, String) -> Unit
) {
    val colleague = remember { mutableStateOf("") }
    val myDate = remember { mutableStateOf("2026-09-05") }
    val targetDate = remember { mutableStateOf("2026-09-06") }
    val reason = remember { mutableStateOf("") }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item {
            ShiftSwapForm(
                onRequestSwap = onRequestSwap,
                colleague = colleague,
                myDate = myDate,
                targetDate = targetDate,
                reason = reason
            )
        }
    }
}
