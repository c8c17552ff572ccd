/*
 * Binds a list of values of any type to an Android Spinner, showing text for each value and
 * returning the value behind the current selection. Two index-aligned lists are kept: _elems holds
 * the raw values and _elemsC holds ElemContainer wrappers that the ArrayAdapter renders through
 * toString. Each add, remove and clear changes both lists at the same index and then calls
 * notifyDataSetChanged, just once per batch for the list and array overloads. Display text comes
 * from an explicit label, else the ToStringSet formatter, else the value's own toString, and a
 * replaceable comparator drives duplicate checks and removal.
 */
package com.gardaria.protocols.Utils;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class DropDownListManager2<T> {
        /**
         * Backed directly by _elemsC, so list changes appear in the Spinner after
         * notifyDataSetChanged.
         */
        ArrayAdapter<ElemContainer> _adapter;

        public interface IToString<T> {
            public String ToString(T elem);
        }

        /**
         * ElemContainer reads _toStr each time toString runs, so swapping the formatter and
         * notifying relabels existing entries without rebuilding them; entries with an explicit
         * label keep it.
         */
        public void ToStringSet(IToString<T> tStr) {
            _toStr = tStr;
            _adapter.notifyDataSetChanged();
        }

        IToString<T> _toStr;
        /**
         * Wrappers shown by the adapter; position i here pairs with position i in _elems.
         */
        private List<ElemContainer> _elemsC;
        private List<T> _elems;

        Spinner _sp;

        public Spinner SpinnerGet() {
            return _sp;
        }

        /**
         * The Activity overloads look up the Spinner by view id and delegate to the matching
         * Context constructor.
         */
        public DropDownListManager2(Activity ctx, int spId) {
            this(ctx, (Spinner) ctx.findViewById(spId));
        }

        public DropDownListManager2(Activity ctx, int spId, List<T> elems) {
            this(ctx, (Spinner) ctx.findViewById(spId), elems);
        }

        public DropDownListManager2(Activity ctx, int spId, T... elems) {
            this(ctx, (Spinner) ctx.findViewById(spId), elems);
        }

        public DropDownListManager2(Activity ctx, int spId, Pair<T, String>... elems) {
            this(ctx, (Spinner) ctx.findViewById(spId), elems);
        }

        /**
         * Default match rule uses equals with the stored element as receiver; ComparatorSet can
         * replace it or set it to null.
         */
        private IComparator<T> _comp = new IComparator<T>() {
            public boolean Compare(T x, T y) {
                return x.equals(y);
            }
        };

        /**
         * Replaces any selection listener on the Spinner; after each selection event, the
         * Spinner's first child view is cast to TextView and resized, so the size applies only
         * once a selection has fired.
         */
        public void TextSizeSet(final int textSize) {
            _sp.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
                    ((TextView) parent.getChildAt(0)).setTextSize(textSize);
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

        /**
         * Starts empty; the adapter shares _elemsC, and the dropdown layout is used for the open
         * list.
         */
        public DropDownListManager2(Context ctx, Spinner sp) {
            _elemsC = new ArrayList<ElemContainer>();
            _elems = new ArrayList<T>();
            _sp = sp;
            _adapter = new ArrayAdapter<ElemContainer>(ctx, android.R.layout.simple_spinner_item, _elemsC);
            _adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            _sp.setAdapter(_adapter);
        }

        /**
         * Copies the given values, so later changes to the caller's list do not reach the Spinner.
         */
        public DropDownListManager2(Context ctx, Spinner sp, List<T> elems) {
            _elemsC = new ArrayList<ElemContainer>();
            _elems = new ArrayList<T>();
            _sp = sp;
            _elems.addAll(elems);

            for (T elem : elems) {
                _elemsC.add(new ElemContainer(elem));
            }

            _adapter = new ArrayAdapter<ElemContainer>(ctx, android.R.layout.simple_spinner_item, _elemsC);
            _adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            _sp.setAdapter(_adapter);
        }

        /**
         * Each pair's first is the value and second its label; a null array gives an empty list.
         */
        public DropDownListManager2(Context ctx, Spinner sp, Pair<T, String>... elems) {
            _elemsC = new ArrayList<ElemContainer>();
            _elems = new ArrayList<T>();
            _sp = sp;

            if (elems != null)
                for (int i = 0; i < elems.length; i++) {
                    _elems.add(elems[i].first);
                    _elemsC.add(new ElemContainer(elems[i]));
                }

            _adapter = new ArrayAdapter<ElemContainer>(ctx, android.R.layout.simple_spinner_item, _elemsC);
            _adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            _sp.setAdapter(_adapter);
        }

        /**
         * A null varargs array leaves the Spinner empty.
         */
        public DropDownListManager2(Context ctx, Spinner sp, T... elems) {
            _elemsC = new ArrayList<ElemContainer>();
            _elems = new ArrayList<T>();
            _sp = sp;
            if (elems != null)
                for (int i = 0; i < elems.length; i++) {
                    _elems.add(elems[i]);
                    _elemsC.add(new ElemContainer(elems[i]));
                }

            _adapter = new ArrayAdapter<ElemContainer>(ctx, android.R.layout.simple_spinner_item, _elemsC);
            _adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            _sp.setAdapter(_adapter);
        }

        /**
         * Returns the live list, not a copy; adding or removing through it leaves _elemsC and the
         * adapter out of step.
         */
        public List<T> ElementsGet() {
            return _elems;
        }

        /**
         * Batch overloads add with doUpdate false and notify once at the end, so the Spinner
         * refreshes a single time.
         */
        public void AddElement(List<T> elem) {
            for (int i = 0; i < elem.size(); i++)
                AddElement(elem.get(i), false);

            _adapter.notifyDataSetChanged();
        }

        public void AddElement(T[] elem) {
            for (int i = 0; i < elem.length; i++)
                AddElement(elem[i], false);

            _adapter.notifyDataSetChanged();
        }

        public void AddElement(Pair<T, String>[] elem) {
            for (int i = 0; i < elem.length; i++)
                AddElement(elem[i], false);

            _adapter.notifyDataSetChanged();
        }

        public void AddElement(T elem) {
            AddElement(elem, true);
        }

        public void AddElement(Pair<T, String> elem) {
            AddElement(elem, true);
        }

        public void AddElement(T elem, String sElem) {
            AddElement(elem, sElem, true);
        }

        /**
         * Shared add paths; doUpdate false lets batch callers defer the refresh.
         */
        private void AddElement(T elem, boolean doUpdate) {
            _elems.add(elem);
            _elemsC.add(new ElemContainer(elem));

            if (doUpdate)
                _adapter.notifyDataSetChanged();
        }

        private void AddElement(Pair<T, String> elem, boolean doUpdate) {
            _elems.add(elem.first);
            _elemsC.add(new ElemContainer(elem));

            if (doUpdate)
                _adapter.notifyDataSetChanged();
        }

        private void AddElement(T elem, String sElem, boolean doUpdate) {
            _elems.add(elem);
            _elemsC.add(new ElemContainer(elem, sElem));

            if (doUpdate)
                _adapter.notifyDataSetChanged();
        }

        /**
         * Same batching as AddElement, but a value already present under _comp is skipped; values
         * added through the list and array overloads carry no label.
         */
        public void AddElementWithCheck(List<T> elem) {
            for (int i = 0; i < elem.size(); i++)
                AddElementWithCheck(elem.get(i), null, false);

            _adapter.notifyDataSetChanged();
        }

        public void AddElementWithCheck(T[] elem) {
            for (int i = 0; i < elem.length; i++)
                AddElementWithCheck(elem[i], null, false);

            _adapter.notifyDataSetChanged();
        }

        public void AddElementWithCheck(T elem) {
            AddElementWithCheck(elem, null, true);
        }

        public void AddElementWithCheck(Pair<T, String> elem) {
            AddElementWithCheck(elem.first, elem.second, true);
        }

        public void AddElementWithCheck(T elem, String sElem) {
            AddElementWithCheck(elem, sElem, true);
        }

        /**
         * With a comparator, a linear scan returns on the first match, so a duplicate is neither
         * added nor notified; with the default rule, adding "a" to ["a","b"] changes nothing.
         * Since each value is appended before the next is checked, repeats inside one batch are
         * caught too. With _comp null, every value is added.
         */
        private void AddElementWithCheck(T elem, String sElem, boolean doUpdate) {
            if (_comp != null) {
                for (int i = 0; i < _elems.size(); i++)
                    if (_comp.Compare(_elems.get(i), elem))
                        return;

                _elems.add(elem);
                _elemsC.add(new ElemContainer(elem, sElem));

                if (doUpdate)
                    _adapter.notifyDataSetChanged();

            } else {
                _elems.add(elem);
                _elemsC.add(new ElemContainer(elem, sElem));

                if (doUpdate)
                    _adapter.notifyDataSetChanged();
            }
        }

        /**
         * With a null comparator, only the first equal element is removed, located by indexOf;
         * otherwise every match is removed.
         */
        public void RemoveElement(T elem) {
            if (_comp == null) {
                int i = _elems.indexOf(elem);
                if (i >= 0) {
                    _elems.remove(i);
                    _elemsC.remove(i);
                }

            } else {
                for (int i = 0; i < _elems.size(); i++)
                    if (_comp.Compare(_elems.get(i), elem)) {
                        _elems.remove(i);
                        _elemsC.remove(i);
                        // Steps back so the element shifted into slot i is tested too; for [a,b,a]
                        // removing a, slot 0 goes, b is kept, the second a goes, leaving [b].
                        i--;
                    }
            }

            // Notifies even when nothing matched.
            _adapter.notifyDataSetChanged();
        }

        /**
         * The selected item is the ElemContainer at the selected position; null when nothing is
         * selected, such as on an empty list.
         */
        public T SelectedItemGet() {
            if (_sp.getSelectedItem() != null)
                return ((ElemContainer) _sp.getSelectedItem())._elem;

            return null;
        }

        /**
         * Returns only an explicit label; a value shown through the formatter or its own toString
         * gives null here.
         */
        public String SelectedTextGet() {
            if (_sp.getSelectedItem() != null)
                return ((ElemContainer) _sp.getSelectedItem())._str;

            return null;
        }

        public void Clear() {
            _elems.clear();
            _elemsC.clear();
            _adapter.notifyDataSetChanged();
        }

        /**
         * Null switches AddElementWithCheck to unchecked adds and RemoveElement to a single
         * indexOf removal.
         */
        public void ComparatorSet(IComparator<T> comp) {
            _comp = comp;
        }

        /**
         * Non-static inner class so toString can reach the owner's current _toStr.
         */
        private class ElemContainer {
            T _elem;
            String _str;

            ElemContainer(T elem) {
                _elem = elem;
            }

            ElemContainer(T elem, String str) {
                _elem = elem;
                _str = str;
            }

            ElemContainer(Pair<T, String> elem) {
                _elem = elem.first;
                _str = elem.second;
            }

            /**
             * Precedence: explicit label, then _toStr; _elem.toString is used only when no
             * formatter is set.
             */
            @Override
            public String toString() {
                if (_str != null)
                    return _str;

                if (_toStr == null)
                    return _elem.toString();

                return _toStr.ToString(_elem);
            }
        }
    }
