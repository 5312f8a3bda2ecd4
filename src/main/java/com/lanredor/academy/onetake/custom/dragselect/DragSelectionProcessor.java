/*
 * Takes a copy of the handler's selection when a drag starts and applies the start item at once,
 * with calledFromOnStart true. Each later per-item report (isSelected true when the item enters
 * the range, false when it leaves) is mapped to a target state by the current mode. The copy is
 * dropped when the drag finishes. Every write passes through the private updateSelection, which
 * can filter out items already in their target state.
 */
package com.lanredor.academy.onetake.custom.dragselect;

import java.util.HashSet;
import java.util.Set;

/**
 * Turns the ranges a DragSelectTouchListener reports into selection changes, by Mode:
 * Simple selects what the finger passes and unselects it again when it goes back;
 * ToggleAndUndo toggles each item passed and restores it when the finger goes back;
 * FirstItemDependent selects or unselects everything passed depending on the state of the first
 * item; FirstItemDependentToggleAndUndo does that and restores items the finger goes back over.
 */
public class DragSelectionProcessor implements DragSelectTouchListener.OnDragSelectListener {

    public enum Mode {
        Simple, ToggleAndUndo, FirstItemDependent, FirstItemDependentToggleAndUndo
    }

    public interface ISelectionHandler {
        Set<Integer> getSelection();

        boolean isSelected(int index);

        void updateSelection(int start, int end, boolean isSelected, boolean calledFromOnStart);
    }

    private final ISelectionHandler mSelectionHandler;
    private Mode mMode = Mode.Simple;
    private boolean mCheckSelectionState;
    /**
     * The selection as it was at drag start. The undo modes restore left-behind items from it; it
     * is empty between drags.
     */
    private Set<Integer> mOriginalSelection = new HashSet<>();
    /**
     * Whether the drag's first item was selected before the drag; FirstItemDependent modes set
     * every item passed to the opposite.
     */
    private boolean mFirstWasSelected;

    public DragSelectionProcessor(ISelectionHandler selectionHandler) {
        mSelectionHandler = selectionHandler;
    }

    public DragSelectionProcessor withMode(Mode mode) {
        mMode = mode;
        return this;
    }

    /** Only items whose state really changes are reported to updateSelection. */
    public DragSelectionProcessor withCheckSelectionState(boolean check) {
        mCheckSelectionState = check;
        return this;
    }

    @Override
    public void onSelectionStarted(int start) {
        // A copy, so that changes the handler makes during the drag do not alter the saved state.
        mOriginalSelection = new HashSet<>(mSelectionHandler.getSelection());
        mFirstWasSelected = mOriginalSelection.contains(start);
        switch (mMode) {
            case Simple:
                // Simple selects the start item whatever its earlier state.
                updateSelection(start, start, true, true);
                break;
            case ToggleAndUndo:
                updateSelection(start, start, !mOriginalSelection.contains(start), true);
                break;
            case FirstItemDependent:
            case FirstItemDependentToggleAndUndo:
                updateSelection(start, start, !mFirstWasSelected, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSelectionFinished(int end) {
        mOriginalSelection = new HashSet<>();
    }

    @Override
    public void onSelectChange(int start, int end, boolean isSelected) {
        switch (mMode) {
            case Simple:
                updateSelection(start, end, isSelected, false);
                break;
            case FirstItemDependent:
                // Example: if the first item was selected, items entering the range are unselected
                // and items leaving it are set selected again, whatever their earlier state.
                updateSelection(start, end, isSelected ? !mFirstWasSelected : mFirstWasSelected, false);
                break;
            case ToggleAndUndo:
            case FirstItemDependentToggleAndUndo:
                for (int i = start; i <= end; i++) {
                    boolean target;
                    if (!isSelected) {
                        // An item leaving the range gets back the state it had when the drag
                        // started.
                        target = mOriginalSelection.contains(i);
                    } else if (mMode == Mode.ToggleAndUndo) {
                        target = !mOriginalSelection.contains(i);
                    } else {
                        // In FirstItemDependentToggleAndUndo, entering items take the opposite of
                        // the first item's original state.
                        target = !mFirstWasSelected;
                    }
                    updateSelection(i, i, target, false);
                }
                break;
            default:
                break;
        }
    }

    private void updateSelection(int start, int end, boolean isSelected, boolean calledFromOnStart) {
        // Without the check, the whole range is passed on in one call.
        if (!mCheckSelectionState) {
            mSelectionHandler.updateSelection(start, end, isSelected, calledFromOnStart);
            return;
        }
        for (int i = start; i <= end; i++) {
            // With the check, the range is split into single-item calls, and items already in the
            // target state are skipped.
            if (mSelectionHandler.isSelected(i) != isSelected) {
                mSelectionHandler.updateSelection(i, i, isSelected, calledFromOnStart);
            }
        }
    }
}
