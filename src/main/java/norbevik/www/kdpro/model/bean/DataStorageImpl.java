/*
 * Keeps items in one list in insertion order. The index-based add, get and remove follow List
 * rules and throw IndexOutOfBoundsException when the index is out of range. get(key, value) and
 * contains(key, value) find items by a field name via reflection in match and return the first hit
 * in list order.
 */
package norbevik.www.kdpro.model.bean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * DataStorage over one ArrayList. get() and get(int) hand out the live list and items, so an
 * adapter holding the list sees every change.
 */
public class DataStorageImpl<E> implements DataStorage<E> {

    /**
     * Not reassigned in this class, which keeps the list handed out by get() live.
     */
    protected List<E> data = new ArrayList<>();

    @Override
    public void add(E bean) {
        data.add(bean);
    }

    @Override
    public void add(List<E> beans) {
        // addAll with a null list throws NullPointerException.
        data.addAll(beans);
    }

    @Override
    public void add(E bean, int index) {
        data.add(index, bean);
    }

    @Override
    public void clear() {
        data.clear();
    }

    @Override
    public List<E> get() {
        return data;
    }

    /**
     * The first item whose field named key equals value, or null.
     */
    @Override
    public E get(String key, Object value) {
        for (E bean : data) {
            if (match(bean, key, value)) {
                return bean;
            }
        }
        return null;
    }

    @Override
    public E get(int index) {
        return data.get(index);
    }

    @Override
    public boolean contains(E bean) {
        return data.contains(bean);
    }

    @Override
    public boolean contains(String key, Object value) {
        return get(key, value) != null;
    }

    @Override
    public void remove(E bean) {
        data.remove(bean);
    }

    @Override
    public void remove(int index) {
        // The int overload removes by position, while remove(E) removes the first equal item.
        data.remove(index);
    }

    @Override
    public int size() {
        return data.size();
    }

    @Override
    public boolean isEmpty() {
        return data.isEmpty();
    }

    private boolean match(E bean, String key, Object value) {
        try {
            // getDeclaredField sees only the runtime class's own fields, so an inherited field is
            // not found and match returns false. A null bean also ends in the catch and gives
            // false. For a wltDevice, key "meshAddress" with value 5 matches when meshAddress is
            // 5, because the int is boxed to Integer and Integer.valueOf(5).equals it, but a Long
            // 5L never matches.
            Field field = bean.getClass().getDeclaredField(key);
            field.setAccessible(true);
            Object fieldValue = field.get(bean);
            return value == null ? fieldValue == null : value.equals(fieldValue);
        } catch (Exception e) {
            return false;
        }
    }
}
