/*
 * Contract for an in-memory list of entities that can be added to, read by position, cleared, and
 * searched or tested by a named property and its value.
 */
package norbevik.www.kdpro.model.bean;

import java.util.List;

/**
 * 定义一个简单数据缓存的相关方法
 * @param <E> 存入的数据实体
 */

public interface DataStorage<E> {
    void add(E bean);
    void add(List<E> beans);
    void add(E bean,int index);
    void clear();
    List<E> get();
    E get(String key,Object value);
    E get(int index);
    boolean contains(E bean);
    boolean contains(String key,Object value);
    void remove(E bean);
    void remove(int index);
    int size();
    boolean isEmpty();
}
