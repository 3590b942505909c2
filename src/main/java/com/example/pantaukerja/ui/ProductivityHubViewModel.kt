/*
 * Holds the in-memory state for a field productivity screen: a seeded task list, incident memos, a
 * hydration countdown, a hydration break count, and a scorecard derived from them. Each public
 * action launches on viewModelScope and replaces a list or counter with a new value. When tasks or
 * breaks change, the action also recomputes the scorecard from the current state. The scorecard
 * flow updates only through those explicit recalculations, so any new change to tasks or break
 * count must also call calculateScorecard.
 */
package com.example.pantaukerja.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.pantaukerja.core.contracts.model.DailyTaskTarget
import com.example.pantaukerja.core.contracts.model.FieldIncidentMemo
import com.example.pantaukerja.core.contracts.model.FieldProductivityScorecard
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ProductivityHubViewModel @Inject constructor() : ViewModel() {

    private val _tasks = MutableStateFlow<List<DailyTaskTarget>>(
        listOf(
            DailyTaskTarget("task_01", "Panen TPH Utama (Target 45 Janjang)", "SAWIT", 45.0, "Janjang", true, "Blok B-04"),
            DailyTaskTarget("task_02", "Pembersihan Piringan Pokok & Gawangan", "SAWIT", 12.0, "Pokok", false, "Blok B-05"),
            DailyTaskTarget("task_03", "Inspeksi K3 & Kelengkapan APD Helm/Sepatu Boot", "UMUM", 1.0, "Sesi", false, "Pos Divisi 01"),
            DailyTaskTarget("task_04", "Penyusunan Hasil Panen ke TPH Pinggir Jalan", "SAWIT", 30.0, "Janjang", false, "TPH 08")
        )
    )
    val tasks: StateFlow<List<DailyTaskTarget>> = _tasks.asStateFlow()

    private val _memos = MutableStateFlow<List<FieldIncidentMemo>>(
        listOf(
            FieldIncidentMemo("memo_101", "Pohon Terserang Jamur Ganoderma", "Ditemukan 2 pokok sawit di baris 14 Blok B-04 dengan daun menguning pelepah patah. Perlu sanitasi segera.", "URGENT", "Blok B-04"),
            FieldIncidentMemo("memo_102", "Jalan Rintisan Becek Pasca Hujan", "Jalur angkut TPH 08 licin untuk traktor mini, butuh penimbunan batu split.", "NORMAL", "TPH 08 - Blok B-05")
        )
    )
    val memos: StateFlow<List<FieldIncidentMemo>> = _memos.asStateFlow()

    // Minutes until next hydration break (starts at 38 mins)
    private val _hydrationMinutesLeft = MutableStateFlow(38)
    val hydrationMinutesLeft: StateFlow<Int> = _hydrationMinutesLeft.asStateFlow()

    private val _hydrationBreaksCount = MutableStateFlow(2)
    val hydrationBreaksCount: StateFlow<Int> = _hydrationBreaksCount.asStateFlow()

    /**
     * This must stay declared after _tasks and _hydrationBreaksCount, because calculateScorecard
     * reads both while this property is initialized and Kotlin runs initializers in declaration
     * order.
     */
    private val _scorecard = MutableStateFlow(calculateScorecard())
    val scorecard: StateFlow<FieldProductivityScorecard> = _scorecard.asStateFlow()

    fun toggleTask(taskId: String) {
        viewModelScope.launch {
            // Mapping builds a new list, so collectors see a changed value. An unknown id yields
            // an equal list, and StateFlow then emits nothing.
            _tasks.value = _tasks.value.map { task ->
                if (task.id == taskId) {
                    task.copy(isCompleted = !task.isCompleted)
                } else task
            }
            _scorecard.value = calculateScorecard()
        }
    }

    fun addTask(title: String, sector: String, qty: Double, unit: String, block: String) {
        viewModelScope.launch {
            val newTask = DailyTaskTarget(
                id = "task_${System.currentTimeMillis()}",
                title = title,
                sector = sector,
                targetQuantity = qty,
                unit = unit,
                linkedBlock = block
            )
            _tasks.value = _tasks.value + newTask
            _scorecard.value = calculateScorecard()
        }
    }

    fun addMemo(title: String, content: String, priority: String, block: String) {
        viewModelScope.launch {
            val newMemo = FieldIncidentMemo(
                id = "memo_${System.currentTimeMillis()}",
                title = title,
                content = content,
                priority = priority,
                locationBlock = block
            )
            // Prepending keeps the newest memo at the head of the list.
            _memos.value = listOf(newMemo) + _memos.value
        }
    }

    fun logHydrationBreak() {
        viewModelScope.launch {
            // The count keeps growing, but the scorecard bonus only counts up to 3 breaks.
            _hydrationBreaksCount.value += 1
            _hydrationMinutesLeft.value = 45 // Reset countdown for next round
            _scorecard.value = calculateScorecard()
        }
    }

    private fun calculateScorecard(): FieldProductivityScorecard {
        val allTasks = _tasks.value
        val completed = allTasks.count { it.isCompleted }
        // Flooring at 1 avoids dividing by zero when the list is empty, and the scorecard then
        // reports 1 total task.
        val total = allTasks.size.coerceAtLeast(1)
        
        // Worked example: 1 of 4 tasks done with 2 breaks gives a base of 20.0 and a bonus of
        // 13.2. That sums to 33.2, which truncates to 33. The result is clamped to 10..100, but
        // the most reachable is 80 + 19.8 = 99.8, which truncates to 99.
        val baseScore = (completed.toDouble() / total.toDouble()) * 80.0
        val hydrationBonus = (_hydrationBreaksCount.value.coerceAtMost(3) * 6.6)
        val finalScore = (baseScore + hydrationBonus).toInt().coerceIn(10, 100)

        // With 2 breaks, 3 of 4 tasks done scores 60 + 13.2 = 73, which gives OPTIMAL. All 4 done
        // scores 93, which gives SANGAT_BAIK.
        val label = when {
            finalScore >= 85 -> "SANGAT_BAIK"
            finalScore >= 65 -> "OPTIMAL"
            else -> "PERLU_PENINGKATAN"
        }

        return FieldProductivityScorecard(
            scoreOutOf100 = finalScore,
            completedTasks = completed,
            totalTasks = total,
            totalEstimatedEarningsRp = 95000.0 + (completed * 45000.0),
            activeHours = 5.5,
            hydrationBreaksTaken = _hydrationBreaksCount.value,
            performanceLevel = label
        )
    }
}
