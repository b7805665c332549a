package unnamed;

/**
 * Стандартные функциональные интерфейсы Java 8 вроде java.util.function.Function обычно
 * представляют лишь одну переменную, в то время как расширенные
 * java.util.function.BiFunction - две. Здесь же присутствуют 11 типов аргументов.
 */
public interface Function11<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, R> {
}
