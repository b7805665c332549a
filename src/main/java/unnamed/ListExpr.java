/*
 * Expression that uses only its last operand and always yields a boolean. Validation checks just
 * that operand and fixes the type as BOOLEAN. Emission pushes that operand's value, or the context
 * when there are no operands, then converts it to boolean unless it already is one.
 */
package unnamed;

import java.util.Vector;

/**
 * Expression over a vector of operands; emits the last operand and converts its result type.
 */
public final class ListExpr extends OperandListExpr {

   public ListExpr(ExprModel m, Vector operands) {
      super(m, operands);
   }

    @Override
    public void emit(CodeFactory jfactory, EmitContext jcontext) {
     CodeSequence p = jcontext.instructions;
     final ValueType t;

     if (operandCount() == 0) {
       p.append(jcontext.contextLoad());
       t = ValueType.DEFAULT;
     } else {
       Operand lastOperand = lastOperand();
       lastOperand.emit(jfactory,  jcontext);
       lastOperand.finishEmit(jcontext);
       t = lastOperand.getResultType();
     }

     if (!t.isSameAs(ValueType.BOOLEAN))
         t.convertTo(jfactory,  jcontext, ValueType.BOOLEAN);
   }

   @Override
   public ValueType validate(ValidationContext context) throws ValidationException {
     if (operandCount() > 0) {
         lastOperand().validate(context);
      }
     return type = ValueType.BOOLEAN;
   }
}
