package com.dalvovia.adss.console.shared.dao;

import java.math.BigDecimal;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.CriteriaQuery;
import org.hibernate.criterion.Criterion;
import org.hibernate.engine.spi.TypedValue;
import org.hibernate.type.StandardBasicTypes;

/**
 * Criterion on a number kept as text (e.g. a CRL number): the column, read as a number, must be
 * greater than or equal to the given value (bound as a parameter). A value that is not a number throws
 * NumberFormatException.
 */
public class StringToIntegerGreaterThanExpression implements Criterion
{
	private static final long serialVersionUID = 1L;

	private final String m_strPropertyName;

	private final String m_strValue;

	public StringToIntegerGreaterThanExpression(String a_strPropertyName, String a_strValue)
	{
		this.m_strPropertyName = a_strPropertyName;
		this.m_strValue = a_strValue;
	}

	public String toSqlString(Criteria a_objCriteria, CriteriaQuery a_objCriteriaQuery) throws HibernateException
	{
		String[] arr_strColumns = a_objCriteriaQuery.getColumnsUsingProjection(a_objCriteria, m_strPropertyName);
		return "CAST(" + arr_strColumns[0] + " AS NUMERIC) >= ?";
	}

	public TypedValue[] getTypedValues(Criteria a_objCriteria, CriteriaQuery a_objCriteriaQuery) throws HibernateException
	{
		return new TypedValue[] { new TypedValue(StandardBasicTypes.BIG_DECIMAL, new BigDecimal(m_strValue.trim())) };
	}

	@Override
	public String toString()
	{
		return "CAST(" + m_strPropertyName + " AS NUMERIC) >= " + m_strValue;
	}
}
