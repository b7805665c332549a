/*
 * Maps one customer entry of the di Customer namespace to and from XML through Simple's
 * annotations, with plain getters and setters shared by the serializer and callers. AccountNumber,
 * BillTo and Function are marked required, so reading a Customer element that lacks one of them
 * fails, and so does writing one whose field is null. Contract, Name and Status may be absent and
 * then stay null.
 */
package com.priralor.di.integration.xml.customer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(prefix = "di", reference = "http://www.vendor.example/schemas/deliverit/Customer")
@Root(name = "Customer")
public class Customer {
    @Element(name = "AccountNumber", required = true)
    private String accountNumber;
    /**
     * Nested element whose layout comes from the BillTo type's own annotations.
     */
    @Element(name = "BillTo", required = true)
    private BillTo billTo;
    @Element(name = "Contract", required = false)
    private String contract;
    @Element(name = "Function", required = true)
    private String function;
    @Element(name = "Name", required = false)
    private String name;
    @Element(name = "Status", required = false)
    private String status;

    public String getAccountNumber() {
        return accountNumber;
    }

    public BillTo getBillTo() {
        return billTo;
    }

    public String getContract() {
        return contract;
    }

    public String getFunction() {
        return function;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setBillTo(BillTo billTo) {
        this.billTo = billTo;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
